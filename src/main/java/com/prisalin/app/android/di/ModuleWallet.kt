/*
 * Declares a Koin module for wallet transfers, wiring the amount presenter as a view model and two
 * use cases as singletons keyed by their interface types.
 */
package com.prisalin.app.android.di

import com.prisalin.app.android.domain.usecase.wallet.CreateWalletTransferTicketUseCase
import com.prisalin.app.android.domain.usecase.wallet.UseCaseCreateWalletTransferTicketImpl
import com.prisalin.app.android.domain.usecase.wallet.UseCaseWalletTransferConfigImpl
import com.prisalin.app.android.domain.usecase.wallet.WalletTransferConfigUseCase
import com.prisalin.app.android.ui.wallet.transfer.confirm.PresenterWalletTransferAmount
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val moduleWalletTransfer = module {
    // Three arguments are picked by qualifier (main, io, firebase); the other four are resolved by
    // type, and creation fails if no matching definition is loaded.
    viewModel { PresenterWalletTransferAmount(get(named("main")), get(named("io")), get(named("firebase")), get(), get(), get(), get()) }
    single { UseCaseCreateWalletTransferTicketImpl(get(), get()) as CreateWalletTransferTicketUseCase }
    single { UseCaseWalletTransferConfigImpl(get(), get()) as WalletTransferConfigUseCase }
}
