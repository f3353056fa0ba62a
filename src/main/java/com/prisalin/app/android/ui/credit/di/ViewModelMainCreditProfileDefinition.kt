package com.prisalin.app.android.ui.credit.di

import kotlin.Function2
import com.prisalin.app.android.ui.credit.profile.main.ViewModelMainCreditProfile
import creditprofile.CreditProfileArgs
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xv.UseCaseCreditProfileStatus
import xv.UseCaseCreditProfileVerify
import xv.UseCaseRetryServiceError

internal object ViewModelMainCreditProfileDefinition : Function2<Scope, ParametersHolder, ViewModelMainCreditProfile> {

    /**
     * Expects CreditProfileArgs at the first parameter position. The three use cases are looked up by type
     * alone, so each needs a binding without a qualifier.
     */
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): ViewModelMainCreditProfile {
        return ViewModelMainCreditProfile(
            args = parameterHolder.component1<CreditProfileArgs>(), //Parameter Injection
            useCaseCreditProfileStatus = scope.get<UseCaseCreditProfileStatus>(),
            useCaseCreditProfileVerify = scope.get<UseCaseCreditProfileVerify>(),
            useCaseRetryServiceError = scope.get<UseCaseRetryServiceError>()
        )
    }
}
