/*
 * Drives the installment detail screen by merging three view intent streams (status bar colour,
 * detail requests and countdown ticks) into one reducer that starts from an empty
 * InstallmentDetailState. Each stream maps its input to a partial-state action, and render pushes
 * every reduced state to the view. One-shot flags are consumed in render, so navigation, errors
 * and dialogs fire once per event.
 */
package com.prisalin.app.android.ui.credit.installment.detail

import com.prisalin.app.android.domain.model.statusbar.StatusBarDomain
import com.prisalin.app.android.domain.usecase.credit.installment.UseCaseInstallmentDetail
import com.prisalin.app.android.domain.usecase.statusbar.UseCaseStatusBarColorPublisher
import com.prisalin.app.android.slick.PartialState
import com.prisalin.app.android.slick.SlickPresenterUni

import io.reactivex.Scheduler

import java.util.concurrent.TimeUnit

class PresenterInstallmentDetail(
    main: Scheduler,
    io: Scheduler,
    private val useCaseInstallmentDetail: UseCaseInstallmentDetail,
    private val useCaseStatusBarColorPublisher: UseCaseStatusBarColorPublisher
) :
    SlickPresenterUni<InstallmentDetailView, InstallmentDetailState>(main, io) {

    override fun start(view: InstallmentDetailView) {

        // Each colour is published through the use case first, so the side effect happens before
        // the action reaches the reducer.
        val inputSourceStatusColor = intent { it.statusBarColor().colors() }
            .doOnNext { useCaseStatusBarColorPublisher.execute(StatusBarDomain(it)) }
            .map<PartialState<InstallmentDetailState>> { ActionStatusBarColorChanged() }
            .observeOn(mainScheduler)

        val inputSourceDetail =
            intent { it.installmentDetailRequests() }
                .switchMap { token ->
                    useCaseInstallmentDetail.execute(token)
                        .subscribeOn(ioScheduler)
                        .map<PartialState<InstallmentDetailState>> {
                            ActionInstallmentDetailLoaded(
                                it.loading(),
                                it.detail(),
                                it.progress(),
                                it.countdown(),
                                it.creditInquiry(),
                                it.chequeDetail()
                            )
                        }
                        .compose(InstallmentDetailLoadingTransformer())
                        .onErrorReturn { ActionInstallmentDetailError(it) }
                }

        // Emits a tick one second later for every non-negative remaining time, 1000 ms less each time
        val inputSourceCountdown = intent { it.countdownTicks() }
            .distinctUntilChanged()
            .delay(1, TimeUnit.SECONDS)
            .filter { it >= 0 }
            .map<PartialState<InstallmentDetailState>> { ActionCountdownTick(it - 1000) }

        // reduce starts from a default state; a countdown value repeated back to back is dropped
        // by distinctUntilChanged and gives no second tick.
        reduce(
            InstallmentDetailState(),
            merge(inputSourceStatusColor, inputSourceDetail, inputSourceCountdown)
        )
    }

    override fun render(state: InstallmentDetailState, view: InstallmentDetailView) {
        // The loading, progress and countdown values are pushed on every render; a null payEnabled
        // leaves the pay control as it was.
        view.showLoading(state.loading())
        view.showProgress(state.progress())
        view.showCountdown(state.countdown())
        state.payEnabled()?.let { view.setPayEnabled(it) }
        state.navigateToPayment().consume().let {
            // Both navigation targets receive whatever detail the state holds at that moment.
            if (it) view.navigateToPayment(state.detail())
        }
        state.navigateToChequeDetail().consume().let {
            if (it) view.navigateToChequeDetail(state.detail())
        }
        state.error().consume()?.let {
            view.handleError(
                it
            )
        }
        state.showPaymentDialog().consume().let {
            if (it) view.showPaymentDialog(state.amount(), state.dueDate(), state.remainingTime())
        }
        state.navigateToCreditInquiry().consume().let {
            if (it) view.navigateToCreditInquiry()
        }
        if (state.countdownFinished().consume()) {
            view.onCountdownFinished()
        }
    }
}
