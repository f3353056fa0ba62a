/*
 * Registers the cashout-to-card screens with Koin, with three presenters as view models and two
 * card use cases as app-wide singletons. Presenters and use cases resolve their dependencies from
 * whatever modules are loaded alongside this one.
 */
package com.prisalin.app.android.ui.cashout.card.di

import com.prisalin.app.android.domain.usecase.cashout.card.CashoutCardUseCase
import com.prisalin.app.android.domain.usecase.cashout.card.RegisterCashoutCardUseCase
import com.prisalin.app.android.domain.usecase.cashout.card.UseCaseCashoutCardInfoImpl
import com.prisalin.app.android.domain.usecase.cashout.card.UseCaseRegisterCashoutCardImpl
import com.prisalin.app.android.ui.cashout.card.card_inquiry.PresenterCashoutCardInquiry
import com.prisalin.app.android.ui.cashout.card.final_step.PresenterCashoutToCardFinalStep
import com.prisalin.app.android.ui.cashout.card.national_code.PresenterCashoutNationalIdInquiry
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * With override set to false, Koin rejects a second definition of an already registered type
 * instead of silently replacing it.
 */
val moduleCashoutCard = module(override = false) {
    // Arguments are positional, so qualified lookups must match the constructor's parameter order;
    // unqualified get() resolves by type.
    viewModel { PresenterCashoutNationalIdInquiry(get(named("main")), get(named("io")), get(), get(), get()) }
    viewModel { PresenterCashoutCardInquiry(get(named("main")), get(named("io")), get(), get(), get(), get(), get()) }
    viewModel { PresenterCashoutToCardFinalStep(get(named("main")), get(named("io")), get(), get()) }
    // Each use case is a single, so every presenter receives the same instance.
    single<CashoutCardUseCase> { UseCaseCashoutCardInfoImpl(get(), get(), get(named("BASE_URL"))) }
    single<RegisterCashoutCardUseCase> { UseCaseRegisterCashoutCardImpl(get(), get(), get(), get(named("BASE_URL"))) }
}
