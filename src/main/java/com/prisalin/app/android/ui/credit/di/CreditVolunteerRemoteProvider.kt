/*
 * Koin definition that builds a CreditVolunteerRemote from one unqualified scope lookup; the
 * parameters holder passed in by Koin is not read.
 */
package com.prisalin.app.android.ui.credit.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import yv.CreditVolunteerRemote

object CreditVolunteerRemoteProvider : (Scope, ParametersHolder) -> CreditVolunteerRemote {

    override fun invoke(scope: Scope, it: ParametersHolder): CreditVolunteerRemote {
        return CreditVolunteerRemote(scope.get())
    }
}
