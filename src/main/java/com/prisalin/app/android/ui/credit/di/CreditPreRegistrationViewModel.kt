/*
 * Koin definition function that assembles PresenterCreditPreRegistration. The main and io bindings
 * come by name, and the analytics tracker comes under the firebase name. The use cases, the
 * converter and the form validator factory are found by type alone.
 */
package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.ui.credit.registration.PresenterCreditPreRegistration
import com.prisalin.app.android.domain.usecase.statusbar.UseCaseStatusBarColorPublisher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import registration.UseCasePreCreditRegistration
import registration.JsonConverter
import tac.UseCaseWalletTac
import wi.UseCaseCreditWalletFundProviderCode
import wi.UseCaseCreditVolunteersDetail
import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.validation.form.FormValidatorFactory

object CreditPreRegistrationViewModel :
    Function2<Scope, ParametersHolder, PresenterCreditPreRegistration> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PresenterCreditPreRegistration {
        // Explicit type arguments fix what each lookup requests, whatever the constructor
        // declares. The error-transformation slot receives the JsonConverter binding, and firebase
        // receives the AnalyticsTracker bound under that name.
        return PresenterCreditPreRegistration(
            main = scope.get(named("main")),
            io = scope.get(named("io")),
            useCaseCreditVolunteersDetail = scope.get<UseCaseCreditVolunteersDetail>(null, null),
            useCaseStatusBarColorPublisher = scope.get<UseCaseStatusBarColorPublisher>(null, null),
            useCasePreCreditRegistration = scope.get<UseCasePreCreditRegistration>(null, null),
            useCasePreCreditRegistrationErrorTransformation = scope.get<JsonConverter>(null, null),
            useCaseCreditWalletFundProviderCode = scope.get<UseCaseCreditWalletFundProviderCode>(null, null),
            useCaseWalletTac = scope.get<UseCaseWalletTac>(null, null),
            formValidatorFactory = scope.get<FormValidatorFactory>(null, null),
            firebase = scope.get<AnalyticsTracker>(named("firebase"))
        )
    }
}
