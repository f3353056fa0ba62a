package com.prisalin.app.android.ui.credit.di

import kotlin.Function2
import com.prisalin.app.android.ui.credit.bankAccountVerification.ViewModelBankAccountVerification
import org.koin.core.parameter.ParametersHolder
import com.prisalin.app.android.ui.credit.bankAccountVerification.FragmentBankAccountVerificationArgs
import org.koin.core.scope.Scope
import qv.CreditDocsUseCase
import qv.CreditOnboardingUseCase

internal object ViewModelBankAccountVerificationDefinition : Function2<Scope, ParametersHolder, ViewModelBankAccountVerification> {

    /**
     * Only the first parameter is read, and it must be FragmentBankAccountVerificationArgs. Both use cases
     * are resolved from the scope on each call.
     */
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): ViewModelBankAccountVerification {
        return ViewModelBankAccountVerification(
            args = parameterHolder.component1<FragmentBankAccountVerificationArgs>(), //Parameter Injection
            useCaseGetBankAccountVerificationState = scope.get<CreditDocsUseCase>(),
            useCaseVerifyBankAccount = scope.get<CreditOnboardingUseCase>()
        )
    }
}
