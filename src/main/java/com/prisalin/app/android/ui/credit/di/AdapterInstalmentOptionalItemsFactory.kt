/*
 * Koin definition function that builds an AdapterInstalmentOptionalItems from a scope and a
 * parameter holder.
 */
package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.ui.credit.installment.optionalItems.items.AdapterInstalmentOptionalItems
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AdapterInstalmentOptionalItemsFactory :
    Function2<Scope, ParametersHolder, AdapterInstalmentOptionalItems> {
    /**
     * Ignores scope and params; each invocation constructs a new adapter with no constructor
     * arguments.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): AdapterInstalmentOptionalItems =
        AdapterInstalmentOptionalItems(
        )
}
