/*
 * Drives the wallet transfer amount screen. bindView merges config loading, range validation,
 * ticket creation, amount input and click intents into one action stream, folded into
 * WalletTransferAmountState starting from its defaults. renderState then pushes each state to the
 * view. Network calls subscribe on io and observe on main. Each submission logs an analytics event
 * and, on success, publishes a purchase before its ticket is mapped to an action.
 */
package com.prisalin.app.android.ui.wallet.transfer.confirm

import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.app.android.domain.model.statusbar.StatusBarDomain
import purchase.InstallmentRepository
import com.prisalin.app.android.domain.usecase.statusbar.UseCaseStatusBarColorPublisher
import com.prisalin.app.android.domain.usecase.wallet.CreateWalletTransferTicketUseCase
import com.prisalin.app.android.domain.usecase.wallet.WalletTransferConfigUseCase
import com.prisalin.app.android.slick.SlickPresenterUni
import purchase.DigipayPurchase

import io.reactivex.Scheduler

class PresenterWalletTransferAmount(
    main: Scheduler,
    io: Scheduler,
    private val firebase: AnalyticsTracker,
    private val useCaseCreateWalletTransferTicket: CreateWalletTransferTicketUseCase,
    private val useCaseDigipayPurchasePublisher: InstallmentRepository,
    private val useCaseStatusBarColorPublisher: UseCaseStatusBarColorPublisher,
    private val useCaseWalletTransferConfig: WalletTransferConfigUseCase
) : SlickPresenterUni<WalletTransferAmountView, WalletTransferAmountState>(main, io) {
    override fun bindView(view: WalletTransferAmountView) {
        // In the config branch, startWith delivers LoadingAction before any result. onErrorReturn
        // sits after startWith, so a failure still follows the loading action as an ErrorAction
        // rather than ending the merge.
        subscribe(
            WalletTransferAmountState(),
            merge(
                useCaseWalletTransferConfig.execute(Unit)
                    .subscribeOn(io)
                    .map(WalletsLoadedMapper)
                    .startWith(LoadingAction())
                    .onErrorReturn(LoadErrorMapper)
                    .observeOn(main),
                intent(ValidationSource(view)).share().map(AmountRangeMapper),
                intent(SubmitSource(view))
                    .doOnNext { firebase.logEvent("wallet_transfer_edame_btn") }
                    .flatMap { input ->
                        useCaseCreateWalletTransferTicket.execute(input)
                            .subscribeOn(io)
                            .doOnNext {
                                // This runs on io for each successful response, before
                                // TicketMapper. If publish throws, the onErrorReturn below turns
                                // the failure into an ErrorAction and the outer stream keeps
                                // going.
                                useCaseDigipayPurchasePublisher.publish(
                                    DigipayPurchase(
                                        it.ticket,
                                        it.fallbackUrl,
                                        "wallet"
                                    )
                                )
                            }
                            .map(TicketMapper)
                            .startWith(LoadingAction())
                            .onErrorReturn(TicketErrorMapper)
                            .observeOn(main)
                    },
                view.amountInput().publisher.map(TimerTickMapper),
                intent(AmountChangeSource)
                    .doOnNext {
                        // This runs on whatever thread the intent emits on, because
                        // observeOn(main) is applied only after the mapping.
                        useCaseStatusBarColorPublisher.publish(
                            StatusBarDomain(
                                it
                            )
                        )
                    }
                    .map(ProgressMapper)
                    .observeOn(main),
                intent(ConfirmClickSource).map(ResetMapper)
            )
        )
    }

    /**
     * Every view setter runs on each state, so the view must tolerate the same values being set
     * again.
     */
    override fun renderState(state: WalletTransferAmountState, view: WalletTransferAmountView) {
        view.showLoading(state.loading.value)
        view.enabled = state.enabled
        view.showMinAmount(state.minAmount)
        view.showMaxAmount(state.maxAmount)
        view.showRemainingCap(state.remainingCap)
        // An error is shown only when the state holds a non-null throwable.
        state.error.value?.let {
            view.showError(
                it
            )
        }
        view.showMessage(state.message)
        // close, limitDialog and navigateToConfirm are flags that trigger a one-off view call
        // whenever a rendered state has them set to true.
        if (state.close.value) view.close()
        // The dialog receives remainingCap and walletBalance converted with toInt().
        if (state.limitDialog.value) view.showLimitDialog(
            state.remainingCap.toInt(),
            state.walletBalance.toInt(),
            state.description
        )
        if (state.navigateToConfirm.value)
            view.navigateToConfirm(state.minAmount, state.maxAmount, state.remainingCap, state.walletBalance)
        // the ticket value is read but not rendered
        state.ticket.value?.let {

        }
    }
}
