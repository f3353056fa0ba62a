/*
 * Returns a Koin definition that builds CreditLimitRemote from one dependency, resolved by type;
 * the parameters are ignored.
 */
package com.prisalin.app.android.ui.credit.di

import creditaccount.CreditLimitRemote
import org.koin.core.definition.Definition
import org.koin.core.scope.Scope

fun creditLimitRemoteDefinition(): Definition<CreditLimitRemote> = fun Scope.(it): CreditLimitRemote {
    return CreditLimitRemote(get())
}
