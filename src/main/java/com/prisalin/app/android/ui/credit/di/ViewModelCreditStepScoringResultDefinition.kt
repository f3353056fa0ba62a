/*
 * Koin definition for ViewModelCreditStepScoringResult that resolves dispatchers and two scoring
 * use cases from the scope and takes four values from the caller.
 */
package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.ui.credit.scoring.result.ViewModelCreditStepScoringResult
import com.prisalin.navigation.model.creditScoring.OtpCreditScoringNavigationModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.base.dispatchers.DispatcherProvider
import scoring.ScoringArgs
import yv.CreditScoreResultUseCase
import yv.InquiryCreditScoreUseCase

internal object ViewModelCreditStepScoringResultDefinition : Function2<Scope, ParametersHolder, ViewModelCreditStepScoringResult> {

    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): ViewModelCreditStepScoringResult {
        // Holder positions stay fixed whatever the argument order here: 1 ScoringArgs, 2 tracking
        // code, 3 navigation model, 4 additional info. The last two may be null, but the holder
        // still needs four entries, since reading a missing position fails.
        return ViewModelCreditStepScoringResult(
            dispatchers = scope.get<DispatcherProvider>(),
            useCaseCreditScoreResult = scope.get<CreditScoreResultUseCase>(),
            useCaseInquiryCreditScore = scope.get<InquiryCreditScoreUseCase>(),
            trackingCode = parameterHolder.component2<String>(), //Parameter Injection
            otpNavigationModel = parameterHolder.component3<OtpCreditScoringNavigationModel?>(), //Parameter Injection
            additionalInfo = parameterHolder.component4<String?>(), //Parameter Injection
            fundProviderCodeAndId = parameterHolder.component1<ScoringArgs>() //Parameter Injection
        )
    }
}
