/*
 * Returns a Koin definition that builds CreditInstallmentRemote from one dependency, resolved by
 * type; the parameters are ignored.
 */
package com.prisalin.app.android.ui.credit.di

import creditremote.CreditInstallmentRemote
import org.koin.core.definition.Definition
import org.koin.core.scope.Scope

fun creditInstallmentRemoteDefinition(): Definition<CreditInstallmentRemote> = fun Scope.(it): CreditInstallmentRemote {
    return CreditInstallmentRemote(get())
}
