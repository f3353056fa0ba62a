/*
 * Runs the referral dialog as a loop between the presenter and its view. A code set on the view's
 * Variable is logged and becomes ReferralCodeEntered. Rendering that flag calls
 * submitReferralCode, which feeds the submit stream that this presenter validates. When the state
 * marks the code valid, rendering calls onReferralCodeChanged. That feeds the change stream, which
 * publishes the code through the publisher use case and emits ReferralCodePublished. Each step
 * depends on how StateReferralDialog reduces these updates, since rendering reacts only to its
 * flags.
 */
package com.prisalin.app.android.ui.login.referral

import com.prisalin.app.android.slick.AnyPartialViewState

import com.prisalin.app.android.domain.model.referral.RequestReferralCodeValidationDomain
import com.prisalin.app.android.domain.model.referral.ResponseReferralCodeValidationDomain
import com.prisalin.app.android.slick.SlickPresenterUni

import com.prisalin.app.android.analytics.AnalyticsTracker

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Scheduler

import referral.UseCaseReferralCodePublisher
import referral.UseCaseReferralCodeValidation

import referraldialog.ReferralCodeEntered
import referraldialog.ReferralCodePublished
import referraldialog.ReferralValidationError
import referraldialog.ReferralValidationLoading
import referraldialog.ReferralValidationSuccess
import referraldialog.StateReferralDialog
import referraldialog.ViewReferralDialog

class PresenterReferralDialog(
    main: Scheduler,
    io: Scheduler,
    private val useCaseReferralCodePublisher: UseCaseReferralCodePublisher,
    private val useCaseReferralCodeValidation: UseCaseReferralCodeValidation,
    private val firebase: AnalyticsTracker
) : SlickPresenterUni<ViewReferralDialog, StateReferralDialog>(main, io) {
    /**
     * Three view streams are merged into one reduced state: entered codes, submitted codes and
     * published codes.
     */
    override fun bindIntents(viewReferralDialog: ViewReferralDialog) {
        reduce(
            StateReferralDialog(),
            merge(
                intent { it.getReferralCodePublisher() }
                    .doOnNext { it.logReferralConfirmed() }
                    .map { it.toReferralCodeEntered() },
                intent { it.getReferralSubmitStream() }
                    .flatMap { it.validateReferralCode() },
                intent { it.getReferralCodeChanges() }
                    .doOnNext { it.publishReferralCode() }
                    .map { it.toReferralCodeCleared() }
            )
        )
    }

    /**
     * Every render reapplies the loading flag. All other calls happen only when their flag or
     * error is set.
     */
    override fun renderState(state: StateReferralDialog, viewReferral: ViewReferralDialog) {
        viewReferral.showLoading(state.loading.value)
        if (state.referralCodeEntered.value) {
            viewReferral.submitReferralCode(state.referralCode)
        }
        state.error.value?.let {
            viewReferral.showError(it)
        }
        if (state.referralCodeValid.value) {
            viewReferral.onReferralCodeChanged(state.referralCode)
        }
        if (state.dismiss.value) {
            viewReferral.dismissDialog()
        }
    }

    private fun ViewReferralDialog.getReferralCodePublisher(): Observable<String> =
        getReferralCode().publisher

    private fun String.logReferralConfirmed() {
        firebase.sendEvent("Reg_RefCod_BarasiAndTaid_btn_Prsd")
    }

    private fun String.toReferralCodeEntered(): AnyPartialViewState =
        ReferralCodeEntered(this)

    private fun ResponseReferralCodeValidationDomain.toValidationSuccess(): AnyPartialViewState =
        ReferralValidationSuccess()

    private fun ViewReferralDialog.getReferralSubmitStream(): Observable<String> =
        getReferralSubmitSubject()

    /**
     * The request is subscribed on io, and its updates are delivered on main, including the
     * leading ReferralValidationLoading. A failure becomes ReferralValidationError instead of an
     * error, so later submissions still reach the merged stream.
     */
    private fun String.validateReferralCode(): ObservableSource<AnyPartialViewState> =
        useCaseReferralCodeValidation.execute(RequestReferralCodeValidationDomain(this))
            .map {
                it.toValidationSuccess()
            }
            .onErrorReturn {
                it.toValidationError()
            }
            .toObservable()
            .startWith(ReferralValidationLoading())
            .observeOn(mainScheduler)
            .subscribeOn(ioScheduler)

    private fun ViewReferralDialog.getReferralCodeChanges(): Observable<String> =
        getReferralCodeChanges()

    /**
     * Publishing is a side effect in doOnNext, so it happens before the resulting update reaches
     * the reducer.
     */
    private fun String.publishReferralCode() {
        useCaseReferralCodePublisher.execute(this)
    }

    /**
     * Every changed code maps to ReferralCodePublished, whatever its content.
     */
    private fun String.toReferralCodeCleared(): AnyPartialViewState =
        ReferralCodePublished()

    private fun Throwable.toValidationError(): AnyPartialViewState =
        ReferralValidationError(this)
}
