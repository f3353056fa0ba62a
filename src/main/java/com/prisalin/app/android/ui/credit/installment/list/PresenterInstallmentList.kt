/*
 * Turns the installment list screen's input streams into partial state changes and draws each
 * resulting InstallmentListState on the view. bind maps five view intents to partial states,
 * merges them and hands them to connect with a fresh InstallmentListState. render then turns a
 * state into view calls, many of them gated by a show flag. Contracts load through the injected
 * use case on the io scheduler, while the status bar color is published as a side effect of its
 * own stream.
 */
package com.prisalin.app.android.ui.credit.installment.list

import cc.NewInstallmentContractUseCase

import com.prisalin.app.android.domain.model.statusbar.StatusBarDomain
import com.prisalin.app.android.slick.SlickPresenterUni
import com.prisalin.navigation.model.credit.WalletStatus

import io.reactivex.ObservableSource
import io.reactivex.Scheduler

import com.prisalin.app.android.domain.usecase.statusbar.UseCaseStatusBarColorPublisher

import kotlin.Pair

import lf.InstallmentListState
import lf.InstallmentListView
import lf.OptionalItemsAction
import lf.WalletStatusAction
import lf.ContractTrackingAction
import lf.EmptyAction
import lf.ContractsLoadedAction
import lf.ErrorAction
import lf.ErrorMapper

import com.prisalin.app.android.slick.AnyPartialViewState

class PresenterInstallmentList(
    main: Scheduler,
    io: Scheduler,
    private val useCaseNewInstallmentContract: NewInstallmentContractUseCase,
    private val useCaseStatusBarColorPublisher: UseCaseStatusBarColorPublisher
) : SlickPresenterUni<InstallmentListView, InstallmentListState>(main, io) {

    override fun render(state: InstallmentListState, view: InstallmentListView) {
        with(view) {
            setTitle(state.title)
            setSubtitle(state.subtitle)
            setDebitInfo(state.debitInfo)
            state.error.value?.let { showError(it) }
            state.summaryMessage?.let { showSummary(it) }
            // Tracking calls need a selected contract; the A and B variants get the installment
            // plus the contract's tracking code and image id, the C variant only the installment's
            // own tracking code.
            state.selectedContract?.let {
                if (state.showTrackingA.value) showTrackingA(
                    it.contract,
                    it.detail.contractTrackingCode,
                    it.detail.imageId
                )
                if (state.showTrackingB.value) showTrackingB(
                    it.contract,
                    it.detail.contractTrackingCode,
                    it.detail.imageId
                )
                if (state.showTrackingC.value) showTrackingC(it.contract.trackingCode)
            }
            if (state.showInstallmentSummary.value && state.installmentSummary != null) {
                // A count of 3 reads as 3; zero or less leaves the text blank.
                setInstallmentCount(
                    if (state.installmentSummary.installmentCount > 0) "${state.installmentSummary.installmentCount}"
                    else ""
                )
                // Debit, like the count, must be strictly positive to show.
                setDebitText(
                    if (state.installmentSummary.debit > 0) "${state.installmentSummary.debit}"
                    else ""
                )
                // Balance allows zero: 0 shows as 0, and only negative values are blank.
                setBalanceText(
                    if (state.installmentSummary.balance >= 0) "${state.installmentSummary.balance}"
                    else ""
                )
            }
            if (state.showWalletStatus.value) {
                when (state.walletStatus) {
                    // Only EXPIRED is handled here: null or empty contracts give the empty state,
                    // otherwise content; other statuses change nothing.
                    WalletStatus.EXPIRED -> if (state.contracts.isNullOrEmpty()) showEmptyState() else showContent()
                    else -> Unit
                }
            }
            if (state.showContracts.value) {
                state.contracts?.let {
                    showContracts(it)
                }
            }
            if (state.showOptions.value) showOptions()
            if (state.showLoading.value) hideLoading()
            state.optionalItems.value?.let {
                showOptionalItems(it)
            }
            state.optionalNav.value?.let {
                showOptionalItemsNav(it)
            }
        }
    }

    override fun bind(view: InstallmentListView) {
        // Publishes each color as a side effect and then emits EmptyAction so the stream can join
        // the merge; this observeOn(main) covers only this stream.
        val actionStatusBarColorPublisher = intent { it.statusBarColor.publisher }
            .doOnNext { updateStatusBarColor(it) }
            .map<AnyPartialViewState> { EmptyAction() }
            .observeOn(main)
        // flatMap starts a request for each emission without cancelling earlier ones.
        val actionInstallmentsFlow = intent { it.installmentsFlow }
            .flatMap { requestInstallmentContracts(it) }
        // The status value itself is ignored; each emission only triggers OptionalItemsAction.
        val actionOptions = intent { it.statusFlow }
            .map<AnyPartialViewState> { OptionalItemsAction() }
        val actionWalletStatus = intent { it.walletStatusFlow }
            .map<AnyPartialViewState> { WalletStatusAction(it) }
        val contractSummarySelectFlow = intent { it.contractSummaryFlow }
            .map<AnyPartialViewState> { ContractTrackingAction(it) }

        connect(
            InstallmentListState(),
            merge(
                actionInstallmentsFlow,
                actionWalletStatus,
                contractSummarySelectFlow,
                actionStatusBarColorPublisher,
                actionOptions
            )
        )
    }

    /**
     * A successful result becomes ContractsLoadedAction and an error becomes ErrorAction. ErrorMapper,
     * which leaves the state as it is, goes first while the contracts load.
     */
    private fun requestInstallmentContracts(it: Pair<*, *>): ObservableSource<AnyPartialViewState> {
        // The input pair is forwarded unchanged. Because onErrorReturn sits inside the flatMap, a
        // failed request ends only its own stream with ErrorAction, and later installment
        // emissions still start new requests.
        return useCaseNewInstallmentContract.execute(it)
            .subscribeOn(io)
            .map<AnyPartialViewState> { ContractsLoadedAction(it) }
            .startWith(ErrorMapper())
            .onErrorReturn { ErrorAction(it) }
    }

    /**
     * Wraps the raw color int in StatusBarDomain for the publisher use case.
     */
    private fun updateStatusBarColor(it: Int) {
        useCaseStatusBarColorPublisher.execute(StatusBarDomain(it))
    }
}
