/*
 * Builds the Koin module that wires the four cash-out presenters and three cash-out use cases.
 * Every definition follows the same order: create a BeanDefinition keyed by a class, attach a
 * constructor lambda, mark it Kind.Factory, then pass it to this.a. Presenters get a "main" and an
 * "io" Scheduler, and some also get a use case. Use cases get ApiDigiPay and PinResultStream.
 */
package com.prisalin.app.android.ui.cashout.iban.di

import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.domain.usecase.PinResultStream
import com.prisalin.app.android.domain.usecase.cashout.iban.RegisterCashOutUseCase
import com.prisalin.app.android.domain.usecase.cashout.iban.UseCaseCashoutInfo
import com.prisalin.app.android.domain.usecase.cashout.iban.UseCaseCashoutInfoImpl
import com.prisalin.app.android.domain.usecase.cashout.iban.UseCaseIbansTarget
import com.prisalin.app.android.domain.usecase.cashout.iban.UseCaseIbansTargetImpl
import com.prisalin.app.android.domain.usecase.cashout.iban.UseCaseRegisterCashOutImpl
import com.prisalin.app.android.domain.usecase.profile.GetUserProfileUseCase
import com.prisalin.app.android.ui.cashout.iban.finalstep.PresenterCashOut
import com.prisalin.app.android.ui.cashout.iban.firststep.PresenterCashOutFirstStep
import com.prisalin.app.android.ui.cashout.iban.ibanStep.PresenterCashoutIbanStep
import com.prisalin.app.android.ui.cashout.iban.result.PresenterCashOutResult
import io.reactivex.Scheduler
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.c
import org.koin.core.e.a
import q.a.b.b

// Cash-out presenters are registered as view models, the cash-out use cases as plain factories.
val cashoutModule: a = b {
    // The UseCaseCashoutInfo argument is bound further down in this module, so this presenter
    // receives a UseCaseCashoutInfoImpl.
    val firstStepDefinition = BeanDefinition<PresenterCashOutFirstStep>(null, null, PresenterCashOutFirstStep::class)
    firstStepDefinition.n {
        // Each argument is named by a class plus an optional qualifier. Both Schedulers share a
        // type, so only the "main" and "io" qualifiers tell them apart. Swapping them would swap
        // which Scheduler the presenter uses in each position.
        PresenterCashOutFirstStep(e(Scheduler::class, org.koin.core.g.a("main"), null), e(Scheduler::class, org.koin.core.g.a("io"), null), e(GetUserProfileUseCase::class, null, null), e(UseCaseCashoutInfo::class, null, null))
    }
    // As a Factory, each request builds a new presenter, so no presenter instance is shared
    // between requests.
    firstStepDefinition.o(Kind.Factory)
    this.a(firstStepDefinition, c(false, false))
    org.koin.android.viewmodel.b.a(firstStepDefinition)

    val ibanStepDefinition = BeanDefinition<PresenterCashoutIbanStep>(null, null, PresenterCashoutIbanStep::class)
    ibanStepDefinition.n {
        PresenterCashoutIbanStep(e(Scheduler::class, org.koin.core.g.a("main"), null), e(Scheduler::class, org.koin.core.g.a("io"), null), e(UseCaseIbansTarget::class, null, null))
    }
    ibanStepDefinition.o(Kind.Factory)
    this.a(ibanStepDefinition, c(false, false))
    org.koin.android.viewmodel.b.a(ibanStepDefinition)

    val finalStepDefinition = BeanDefinition<PresenterCashOut>(null, null, PresenterCashOut::class)
    finalStepDefinition.n {
        PresenterCashOut(e(Scheduler::class, org.koin.core.g.a("main"), null), e(Scheduler::class, org.koin.core.g.a("io"), null), e(RegisterCashOutUseCase::class, null, null))
    }
    finalStepDefinition.o(Kind.Factory)
    this.a(finalStepDefinition, c(false, false))
    org.koin.android.viewmodel.b.a(finalStepDefinition)

    val resultDefinition = BeanDefinition<PresenterCashOutResult>(null, null, PresenterCashOutResult::class)
    resultDefinition.n {
        // The result presenter needs only the two Schedulers and no use case.
        PresenterCashOutResult(e(Scheduler::class, org.koin.core.g.a("main"), null), e(Scheduler::class, org.koin.core.g.a("io"), null))
    }
    resultDefinition.o(Kind.Factory)
    this.a(resultDefinition, c(false, false))
    org.koin.android.viewmodel.b.a(resultDefinition)

    // The key is the interface UseCaseIbansTarget, which is the class the iban-step presenter asks
    // for. Keying by the Impl class would leave that request without a match.
    val ibansTargetDefinition = BeanDefinition<UseCaseIbansTarget>(null, null, UseCaseIbansTarget::class)
    ibansTargetDefinition.n {
        // A plain String type cannot identify one value, hence the "IMAGE_URL" qualifier. No such
        // String is defined in this module, so another loaded module must supply it.
        UseCaseIbansTargetImpl(e(ApiDigiPay::class, null, null), e(String::class, org.koin.core.g.a("IMAGE_URL"), null), e(PinResultStream::class, null, null))
    }
    ibansTargetDefinition.o(Kind.Factory)
    this.a(ibansTargetDefinition, c(false, false))

    val cashoutInfoDefinition = BeanDefinition<UseCaseCashoutInfo>(null, null, UseCaseCashoutInfo::class)
    cashoutInfoDefinition.n {
        UseCaseCashoutInfoImpl(e(ApiDigiPay::class, null, null), e(PinResultStream::class, null, null))
    }
    cashoutInfoDefinition.o(Kind.Factory)
    this.a(cashoutInfoDefinition, c(false, false))

    // The final-step presenter requests RegisterCashOutUseCase by this exact interface, and
    // receives UseCaseRegisterCashOutImpl.
    val registerCashOutDefinition = BeanDefinition<RegisterCashOutUseCase>(null, null, RegisterCashOutUseCase::class)
    registerCashOutDefinition.n {
        UseCaseRegisterCashOutImpl(e(ApiDigiPay::class, null, null), e(PinResultStream::class, null, null))
    }
    registerCashOutDefinition.o(Kind.Factory)
    this.a(registerCashOutDefinition, c(false, false))
}
