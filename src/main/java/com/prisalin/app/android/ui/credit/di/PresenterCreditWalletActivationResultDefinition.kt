/*
 * Returns a Koin definition that builds PresenterCreditWalletActivationResult from the "main" and
 * "io" qualified dependencies, in that order. The parameters are ignored.
 */
package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.ui.credit.result.activation.PresenterCreditWalletActivationResult
import org.koin.core.definition.Definition
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

fun presenterCreditWalletActivationResultDefinition(): Definition<PresenterCreditWalletActivationResult> = fun Scope.(it): PresenterCreditWalletActivationResult {
    return PresenterCreditWalletActivationResult(get(qualifier = named("main")), get(qualifier = named("io")))
}
