/*
 * Registers cash-in with Koin. The repository is a single instance shared by every user of it,
 * each use case is built anew on every request, and the two screens' view models come from Koin's
 * viewModel DSL.
 */
package com.prisalin.cashin.di

import com.prisalin.cashin.ui.bottomSheetVoucherCode.ViewModelBottomSheetCashInVoucherCode
import com.prisalin.cashin.ui.main.ViewModelCashInMain
import com.prisalin.repository.cashin.CashInRepositoryImpl
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import repository.CashInRepository
import usecase.CashInUseCase
import usecase.PaymentConfigUseCase
import usecase.UseCaseCashInSendVoucherCode

/** Cash-in: its repository over the cash-in service (ApiServiceModule), use cases and screens (the amount, the voucher code). */
val moduleCashIn = module {
    single<CashInRepository> { CashInRepositoryImpl(get(), get()) }
    factory { PaymentConfigUseCase(get()) }
    factory { CashInUseCase(get()) }
    factory { UseCaseCashInSendVoucherCode(get()) }
    // The named qualifiers pick among instances of one type registered as firebase, insider and
    // adtrace; the voucher sheet below takes only the first two.
    viewModel { ViewModelCashInMain(get(), get(), get(named("firebase")), get(named("insider")), get(named("adtrace"))) }
    viewModel { ViewModelBottomSheetCashInVoucherCode(get(), get(named("firebase")), get(named("insider"))) }
}
