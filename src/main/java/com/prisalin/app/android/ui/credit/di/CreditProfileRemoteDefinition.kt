/*
 * Returns a Koin definition that builds CreditProfileRemote from one dependency, resolved by type;
 * the parameters are unused.
 */
package com.prisalin.app.android.ui.credit.di

import xv.CreditProfileRemote
import org.koin.core.definition.Definition
import org.koin.core.scope.Scope

fun creditProfileRemoteDefinition(): Definition<CreditProfileRemote> = fun Scope.(it): CreditProfileRemote {
    return CreditProfileRemote(get())
}
