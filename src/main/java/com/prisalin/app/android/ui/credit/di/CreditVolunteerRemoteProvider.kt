package com.prisalin.app.android.ui.credit.di

import org.koin.core.parameter.ParametersHolder as a_2
import org.koin.core.scope.Scope
import yv.CreditVolunteerRemote

object CreditVolunteerRemoteProvider : (Scope, a_2) -> CreditVolunteerRemote {

    /**
     * Builds a new CreditVolunteerRemote per call; its dependency resolves by parameter type.
     */
    override fun invoke(scope: Scope, it: a_2): CreditVolunteerRemote {
        return CreditVolunteerRemote(scope.get())
    }
}
