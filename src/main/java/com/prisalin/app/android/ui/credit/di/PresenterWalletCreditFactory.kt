/*
 * Builds a PresenterWalletCredit from the scope alone with nine positional arguments: named main
 * and io first, six resolved by constructor type, named firebase last.
 */
package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.ui.credit.wallet.ui.wallet.PresenterWalletCredit
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object PresenterWalletCreditFactory : Function2<Scope, ParametersHolder, PresenterWalletCredit> {
    override fun invoke(scope: Scope, param: ParametersHolder): PresenterWalletCredit {
        // The unqualified gets depend on position, so any constructor change must be mirrored
        // here.
        return PresenterWalletCredit(
            scope.get(qualifier = named("main")),
            scope.get(qualifier = named("io")),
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
