package com.prisalin.app.android.ui.credit.di

import org.koin.core.parameter.ParametersHolder as a_2
import org.koin.core.scope.Scope
import uv.CreditOtpRemote

object CreditOtpRemoteProvider : (Scope, a_2) -> CreditOtpRemote {

    /**
     * Builds a new CreditOtpRemote per call; its dependency resolves by parameter type.
     */
    override fun invoke(scope: Scope, it: a_2): CreditOtpRemote {
        return CreditOtpRemote(scope.get())
    }
}
