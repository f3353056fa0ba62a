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
import com.prisalin.cash_out_card.ui.amount.ViewModelInsertCashOutCardAmount
import com.prisalin.cash_out_card.ui.cardnumber.ViewModelCashOutInsertCard
import com.prisalin.cash_out_card.ui.main.ViewModelMainCashOutCard
import com.prisalin.common.utils.JalaliConverter
import com.prisalin.domain.usecase.cashout.GetCashOutCardInfoUseCase
import com.prisalin.mini_domain.usecase.cashOut.UseCaseRegisterCardCashOut
import com.prisalin.navigation.model.cashout.card.NavModelCashOutAmount
import com.prisalin.navigation.model.cashout.card.NavModelCashOutInfo
import com.prisalin.validation.form.FormValidatorFactory
import usecase.GetActiveBanksUseCase
import usecase.GetCardProfileUseCase
import usecase.PostCardSourceUseCase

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
    // cash-out to a card: the national code and birth date, the card, the amount
    factory { FormValidatorFactory() }
    factory { JalaliConverter() }
    factory { GetCashOutCardInfoUseCase(get()) }
    factory { GetActiveBanksUseCase(get()) }
    factory { PostCardSourceUseCase(get()) }
    factory { GetCardProfileUseCase(get()) }
    factory { UseCaseRegisterCardCashOut(get()) }
    viewModel { ViewModelMainCashOutCard(get(), get(), get(), get()) }
    // the wallet tab: the wallet transfer and cash-out to a card as its pages
    viewModel { cashoutmain.CashOutViewModel() }
    // the wallet's transferable amount dialog, from its arguments
    viewModel { (serial: String, transferableAmount: Long, isVisible: Boolean) ->
        transferamount.DialogWalletTransferableAmountInfoViewModel(serial, transferableAmount, isVisible)
    }
    viewModel { (cashOutInfo: NavModelCashOutInfo) -> ViewModelCashOutInsertCard(cashOutInfo, get(), get(), get()) }
    viewModel { (insertedCard: NavModelCashOutAmount, cashOutInfo: NavModelCashOutInfo) ->
        ViewModelInsertCashOutCardAmount(insertedCard, cashOutInfo, get())
    }
    // the wallet tab's card page and its steps (ui/card: the copy the tab names)
    viewModel { com.prisalin.cash_out_card.ui.card.main.ViewModelMainCashOutCard(get(), get(), get(), get()) }
    viewModel { (cashOutInfo: NavModelCashOutInfo) ->
        com.prisalin.cash_out_card.ui.card.cardnumber.ViewModelCashOutInsertCard(cashOutInfo, get(), get(), get())
    }
    viewModel { (insertedCard: NavModelCashOutAmount, cashOutInfo: NavModelCashOutInfo) ->
        com.prisalin.cash_out_card.ui.card.amount.ViewModelInsertCashOutCardAmount(
            insertedCard, cashOutInfo, get(), get(named("firebase")), get(named("insider")), get(named("adtrace"))
        )
    }
}
