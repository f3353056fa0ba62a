package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.ui.credit.creditDigitalSignStep.FragmentCreditDigitalSignStepArgs
import com.prisalin.app.android.ui.credit.creditDigitalSignStep.ViewModelCreditDigitalSignStep
import dx.UseCaseFetchUserProfileInfo
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import sv.CreditInstalmentUseCase

internal object ViewModelCreditDigitalSignStepDefinition : Function2<Scope, ParametersHolder, ViewModelCreditDigitalSignStep> {

    /**
     * The caller supplies FragmentCreditDigitalSignStepArgs as the first and only parameter read. The use case
     * and settings provider come from the scope.
     */
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): ViewModelCreditDigitalSignStep {
        return ViewModelCreditDigitalSignStep(
            args = parameterHolder.component1<FragmentCreditDigitalSignStepArgs>(), //Parameter Injection
            useCaseGetCreditDigitalSignState = scope.get<CreditInstalmentUseCase>(),
            useCaseGetUserProfile = scope.get<UseCaseFetchUserProfileInfo>()
        )
    }
}
