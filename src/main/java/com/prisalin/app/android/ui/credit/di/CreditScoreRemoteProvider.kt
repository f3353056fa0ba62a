package com.prisalin.app.android.ui.credit.di

import org.koin.core.parameter.ParametersHolder as a_2
import org.koin.core.scope.Scope
import wv.CreditScoreRemote

object CreditScoreRemoteProvider : (Scope, a_2) -> CreditScoreRemote {

    /**
     * Builds a new CreditScoreRemote per call; its dependency resolves by parameter type.
     */
    override fun invoke(scope: Scope, it: a_2): CreditScoreRemote {
        return CreditScoreRemote(scope.get())
    }
}
