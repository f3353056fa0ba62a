/*
 * Returns a Koin definition that builds CreditTermsRemote from one dependency, resolved by type;
 * the parameters are ignored.
 */
package com.prisalin.app.android.ui.credit.di

import creditaccount.CreditTermsRemote
import org.koin.core.definition.Definition
import org.koin.core.scope.Scope

fun creditTermsRemoteDefinition(): Definition<CreditTermsRemote> = fun Scope.(it): CreditTermsRemote {
    return CreditTermsRemote(get())
}
