/*
 * Returns a Koin definition that builds CreditStatusUseCase from one dependency, resolved by type;
 * the parameters are unused.
 */
package com.prisalin.app.android.ui.credit.di

import creditusecase.CreditStatusUseCase
import org.koin.core.definition.Definition
import org.koin.core.scope.Scope

fun creditStatusUseCaseDefinition(): Definition<CreditStatusUseCase> = fun Scope.(it): CreditStatusUseCase {
    return CreditStatusUseCase(get())
}
