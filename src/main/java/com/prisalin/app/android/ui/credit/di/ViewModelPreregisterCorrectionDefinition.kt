/*
 * Koin definition that builds ViewModelPreregisterCorrection from injected
 * PreregisterCorrectionArgs and a CreditScoreRemote from the scope.
 */
package com.prisalin.app.android.ui.credit.di

import kotlin.Function2
import preregistercorrection.PreregisterCorrectionArgs
import com.prisalin.app.android.ui.credit.profile.correction.ViewModelPreregisterCorrection
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import wv.CreditScoreRemote

internal object ViewModelPreregisterCorrectionDefinition : Function2<Scope, ParametersHolder, ViewModelPreregisterCorrection> {

    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): ViewModelPreregisterCorrection {
        // The CreditScoreRemote is passed as the pre-registration correction use case and resolved
        // unqualified; injection parameters beyond the first are ignored.
        return ViewModelPreregisterCorrection(
            args = parameterHolder.component1<PreregisterCorrectionArgs>(), //Parameter Injection
            useCaseCreditPreRegistrationCorrection = scope.get<CreditScoreRemote>()
        )
    }
}
