package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.ui.credit.scoring.result.resultTitle.ViewModelCreditStepScoringResultTitle
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import scoring.ScoringArgs
import yv.InquiryCreditScoreUseCase

internal object ViewModelCreditStepScoringResultTitleDefinition : Function2<Scope, ParametersHolder, ViewModelCreditStepScoringResultTitle> {

    /**
     * Reads three parameters by position: ScoringArgs, the tracking code, then the reference code
     * (the screen's one-time code). The code is third here but fourth in the scoring-result definition.
     */
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): ViewModelCreditStepScoringResultTitle {
        return ViewModelCreditStepScoringResultTitle(
            useCaseInquiryCreditScore = scope.get<InquiryCreditScoreUseCase>(),
            trackingCode = parameterHolder.component2<String>(), //Parameter Injection
            referenceCode = parameterHolder.component3<String?>(), //Parameter Injection
            fundProviderCodeAndId = parameterHolder.component1<ScoringArgs>() //Parameter Injection
        )
    }
}
