/*
 * Builds a PresenterCreditProfileForm from the scope alone with ten positional arguments: named
 * main and io first, seven resolved by constructor type, named firebase last.
 */
package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.ui.credit.profile.PresenterCreditProfileForm
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object PresenterCreditProfileFormFactory : Function2<Scope, ParametersHolder, PresenterCreditProfileForm> {
    override fun invoke(scope: Scope, param: ParametersHolder): PresenterCreditProfileForm {
        // If any of the seven unqualified types is not registered, resolution fails when this
        // presenter is requested.
        return PresenterCreditProfileForm(
            scope.get(qualifier = named("main")),
            scope.get(qualifier = named("io")),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(qualifier = named("firebase"))
        )
    }
}
