package com.prisalin.cash_out_card.di

import com.prisalin.cash_out_card.ui.fromWallet.confirm.ViewModelCashOutFromWalletConfirm
import com.prisalin.cash_out_card.ui.fromWallet.phoneNumber.AdapterRecommendationsItemDomain
import com.prisalin.cash_out_card.ui.fromWallet.phoneNumber.ViewModelCashOutFromWalletPhoneNumber
import com.prisalin.repository.cashOut.CashOutRepositoryImpl
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import repository.CashOutRepository
import usecase.CreateTicketUseCase
import usecase.GetWalletTransferConfigUseCase
import usecase.UseCaseGetProfileByPhoneNumber
import usecase.UseCaseGetRecommendation

/**
 * The wallet transfer and cash-out to a card: the repository over the cash-out service (vy.ApiCashOut
 * and the encryptor, which moduleCardToCardData registers), its use cases and view models.
 */
val moduleCashOut = module {
    single<CashOutRepository> { CashOutRepositoryImpl(get(), get(), get()) }
    factory { GetWalletTransferConfigUseCase(get()) }
    factory { CreateTicketUseCase(get()) }
    factory { UseCaseGetProfileByPhoneNumber(get()) }
    factory { UseCaseGetRecommendation(get()) }
    viewModel { ViewModelCashOutFromWalletPhoneNumber(get(), get()) }
    factory { AdapterRecommendationsItemDomain() }
    viewModel { (destPhoneNumber: String, destName: String, origin: String?) ->
        ViewModelCashOutFromWalletConfirm(
            get(), get(), destPhoneNumber, destName, origin,
            get(named("firebase")), get(named("insider")), get(named("adtrace"))
        )
    }
}
