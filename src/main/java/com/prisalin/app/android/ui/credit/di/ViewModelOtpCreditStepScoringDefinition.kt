/*
 * Koin definition for ViewModelOtpCreditStepScoring that takes its args from the caller and every
 * other dependency from the scope. sendOtpUseCaseDefinition and verifyOtpUseCaseDefinition in this
 * package build two of the types it looks up.
 */
package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.ui.credit.scoring.otp.ViewModelOtpCreditStepScoring
import profile.GetProfileUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import com.prisalin.app.android.ui.credit.scoring.otp.FragmentOtpCreditStepScoringArgs
import org.koin.core.scope.Scope
import app.base.dispatchers.DispatcherProvider
import com.prisalin.app.android.analytics.AnalyticsTracker
import yv.CreditScoreResultUseCase
import yv.SendOtpUseCase
import yv.ResendOtpUseCase
import yv.VerifyOtpUseCase

internal object ViewModelOtpCreditStepScoringDefinition : Function2<Scope, ParametersHolder, ViewModelOtpCreditStepScoring> {

    /**
     * Only FragmentOtpCreditStepScoringArgs is taken from the holder. The send, resend and verify use cases are
     * resolved from the scope.
     */
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): ViewModelOtpCreditStepScoring {
        // Only the firebase tracker is qualified; the profile, score-result, dispatcher and three
        // OTP lookups are unqualified. Args is written last, yet component1 means the holder's
        // first position, not this order, decides which value is used.
        return ViewModelOtpCreditStepScoring(
            getProfileUseCase = scope.get<GetProfileUseCase>(),
            useCaseCreditScoreResult = scope.get<CreditScoreResultUseCase>(),
            dispatchers = scope.get<DispatcherProvider>(),
            fireBase = scope.get<AnalyticsTracker>(named("firebase")),
            useCaseRequestSendOtp = scope.get<SendOtpUseCase>(),
            useCaseRequestResendOtp = scope.get<ResendOtpUseCase>(),
            useCaseVerifyOtp = scope.get<VerifyOtpUseCase>(),
            args = parameterHolder.component1<FragmentOtpCreditStepScoringArgs>() //Parameter Injection
        )
    }
}
