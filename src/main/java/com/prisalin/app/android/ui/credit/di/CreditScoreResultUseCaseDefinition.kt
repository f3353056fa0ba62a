/*
 * Returns a Koin definition that builds CreditScoreResultUseCase from one dependency, resolved by
 * type; the parameters are ignored.
 */
package com.prisalin.app.android.ui.credit.di

import yv.CreditScoreResultUseCase
import org.koin.core.definition.Definition
import org.koin.core.scope.Scope

fun creditScoreResultUseCaseDefinition(): Definition<CreditScoreResultUseCase> = fun Scope.(it): CreditScoreResultUseCase {
    return CreditScoreResultUseCase(get())
}
