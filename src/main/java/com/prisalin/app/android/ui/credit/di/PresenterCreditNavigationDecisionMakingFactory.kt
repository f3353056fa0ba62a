package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.ui.credit.decision.PresenterCreditNavigationDecisionMaking
import com.prisalin.app.android.domain.usecase.statusbar.UseCaseStatusBarColorPublisher as CreditDecisionRepository
import wi.UseCaseCreditWalletFundProviderCode as CreditIoDispatcher
import wi.UseCaseCreditWallet
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import li.UseCaseVolunteerState as BaseVolunteerUseCase
import io.reactivex.Scheduler as r_2

object PresenterCreditNavigationDecisionMakingFactory :
    Function2<Scope, ParametersHolder, PresenterCreditNavigationDecisionMaking> {
    /**
     * Two r_2 instances are resolved by the "main" and "io" qualifiers and passed in that order.
     * Swapping them still compiles but hands each argument the other instance, so keep qualifier
     * and position together.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): PresenterCreditNavigationDecisionMaking =
        PresenterCreditNavigationDecisionMaking(
            (scope.get(r_2::class, named("main"), null)),
            (scope.get(r_2::class, named("io"), null)),
            (scope.get(UseCaseCreditWallet::class, null, null)),
            (scope.get(CreditIoDispatcher::class, null, null)),
            (scope.get(CreditDecisionRepository::class, null, null)),
            (scope.get(BaseVolunteerUseCase::class, null, null)),
        )
}
