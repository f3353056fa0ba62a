/*
 * Returns a Koin definition for PresenterCreditNationalCode. The constructor takes the "main" and
 * "io" qualified dependencies first, then six dependencies resolved by type.
 */
package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.ui.credit.validation.nationalCode.PresenterCreditNationalCode
import org.koin.core.definition.Definition
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

fun presenterCreditNationalCodeDefinition(): Definition<PresenterCreditNationalCode> = fun Scope.(it): PresenterCreditNationalCode {
    // The two qualified lookups are positional, so swapping their order swaps which dependency
    // each constructor slot receives.
    return PresenterCreditNationalCode(
        get(qualifier = named("main")),
        get(qualifier = named("io")),
        get(),
        get(),
        get(),
        get(),
        get(),
        get()
    )
}
