/*
 * Returns a Koin definition that builds CreditInstallmentUseCase from one dependency, resolved by
 * type; the parameters are unused.
 */
package com.prisalin.app.android.ui.credit.di

import creditusecase.CreditInstallmentUseCase
import org.koin.core.definition.Definition
import org.koin.core.scope.Scope

fun creditInstallmentUseCaseDefinition(): Definition<CreditInstallmentUseCase> = fun Scope.(it): CreditInstallmentUseCase {
    return CreditInstallmentUseCase(get())
}
