package com.prisalin.app.android.ui.credit.di

import com.prisalin.app.android.ui.credit.decision.PresenterCreditNavigationDecisionMaking
import com.prisalin.app.android.domain.usecase.statusbar.UseCaseStatusBarColorPublisher
import wi.UseCaseCreditWalletFundProviderCode
import wi.UseCaseCreditWallet
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import li.UseCaseVolunteerState
import io.reactivex.Scheduler

object PresenterCreditNavigationDecisionMakingFactory :
    Function2<Scope, ParametersHolder, PresenterCreditNavigationDecisionMaking> {
    /**
     * Two Scheduler instances are resolved by the "main" and "io" qualifiers and passed in that order.
     * Swapping them still compiles but hands each argument the other instance, so keep qualifier
     * and position together.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): PresenterCreditNavigationDecisionMaking =
        PresenterCreditNavigationDecisionMaking(
            (scope.get(Scheduler::class, named("main"), null)),
            (scope.get(Scheduler::class, named("io"), null)),
            (scope.get(UseCaseCreditWallet::class, null, null)),
            (scope.get(UseCaseCreditWalletFundProviderCode::class, null, null)),
            (scope.get(UseCaseStatusBarColorPublisher::class, null, null)),
            (scope.get(UseCaseVolunteerState::class, null, null)),
        )
}
