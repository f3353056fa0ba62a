/*
 * Returns a Koin definition that builds CreditWalletRemote from one dependency, resolved by type;
 * parameters unused.
 */
package com.prisalin.app.android.ui.credit.di

import xv.CreditWalletRemote
import org.koin.core.definition.Definition
import org.koin.core.scope.Scope

fun creditWalletRemoteDefinition(): Definition<CreditWalletRemote> = fun Scope.(it): CreditWalletRemote {
    return CreditWalletRemote(get())
}
