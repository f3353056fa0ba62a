/*
 * Builds the credential ViewModel for Koin from bottom-sheet args the caller passes, plus the OTP
 * and payment use cases and three analytics trackers resolved from the scope.
 */
package com.prisalin.card_to_card.di

import com.prisalin.card_to_card.ui.credential.ViewModelCardToCardCredential
import com.prisalin.mini_domain.usecase.cardToCard.PaymentUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import otp.SendOtpUseCase
import org.koin.core.scope.Scope
import com.prisalin.card_to_card.ui.credential.BottomSheetCardToCardCredentialArgs
import com.prisalin.app.android.analytics.AnalyticsTracker

internal object CardToCardCredentialViewModelFactory :
    Function2<Scope, ParametersHolder, ViewModelCardToCardCredential> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModelCardToCardCredential {
        // The three trackers share the AnalyticsTracker type and differ only by qualifier, so
        // their argument order alone decides which tracker fills each constructor slot, and each
        // qualifier must be registered or resolution fails.
        return ViewModelCardToCardCredential(
            params.elementAt<BottomSheetCardToCardCredentialArgs>(0, BottomSheetCardToCardCredentialArgs::class),
            scope.get<SendOtpUseCase>(),
            scope.get<PaymentUseCase>(),
            scope.get<AnalyticsTracker>(named("firebase")),
            scope.get<AnalyticsTracker>(named("insider")),
            scope.get<AnalyticsTracker>(named("adtrace"))
        )
    }
}
