/*
 * Koin definition for ViewModelCreditPaymentConfirm that combines caller-supplied args with two
 * use cases and three analytics trackers from the scope. The trackers share the AnalyticsTracker
 * type and differ only by the "firebase", "insider" and "adtrace" qualifiers.
 */
package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.ui.credit.payment.ViewModelCreditPaymentConfirm
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import vv.CreditGuideUseCase
import vv.CreditTermsUseCase
import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.app.android.ui.credit.payment.FragmentCreditPaymentConfirmArgs

/**
 * Callers must pass one FragmentCreditPaymentConfirmArgs as the first parameter.
 */
internal object ViewModelCreditPaymentConfirmDefinition : Function2<Scope, ParametersHolder, ViewModelCreditPaymentConfirm> {

    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): ViewModelCreditPaymentConfirm {
        // Named arguments fix which value goes to which parameter, but they are evaluated in the
        // written order, so both use cases are resolved before the args parameter is read.
        return ViewModelCreditPaymentConfirm(
            useCasePostPaymentInfo = scope.get<CreditGuideUseCase>(),
            useCaseGetCreditPaymentConfig = scope.get<CreditTermsUseCase>(),
            args = parameterHolder.component1<FragmentCreditPaymentConfirmArgs>(), //Parameter Injection
            firebase = scope.get<AnalyticsTracker>(named("firebase")),
            insider = scope.get<AnalyticsTracker>(named("insider")),
            adtrace = scope.get<AnalyticsTracker>(named("adtrace"))
        )
    }
}
