package com.prisalin.app.android.ui.credit.di

import bg0.Function2
import com.prisalin.app.android.ui.credit.scoring.result.resultTitle.ViewModelCreditStepScoringResultTitle
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ps.ScoringArgs
import yv.CreditResultTitleUseCase

internal object CreditModuleDefinition40 : Function2<Scope, ParametersHolder, ViewModelCreditStepScoringResultTitle> {

    /**
     * Reads three parameters by position: ScoringArgs, platform title, then credit result title.
     * The result title is third here but fourth in the scoring-result definition.
     */
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): ViewModelCreditStepScoringResultTitle {
        return ViewModelCreditStepScoringResultTitle(
            creditResultTitleUseCase = scope.get<CreditResultTitleUseCase>(),
            platformTitle = parameterHolder.component2<String>(), //Parameter Injection
            creditResultTitle = parameterHolder.component3<String>(), //Parameter Injection
            args = parameterHolder.component1<ScoringArgs>() //Parameter Injection
        )
    }
}
