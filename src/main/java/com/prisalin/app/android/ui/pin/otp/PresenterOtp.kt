/*
 * Drives the OTP screen. onBind turns view events and use-case results into PresenterAction
 * objects and merges them into one reduce call, which folds them into a StateOtp; render then
 * applies that state to the view. As soon as the merged stream is subscribed, it requests an OTP
 * for the device and loads the user profile. Later clicks request again, verify the entered code
 * with the current authorization token, or fetch PIN-protected features, and a startTimer event
 * runs a countdown from 120 to 0. When the state asks for it, render starts the SMS retriever,
 * whose listener feeds each received code back into the view's smsCode stream, which onBind maps
 * to ActionSmsCode.
 */
package com.prisalin.app.android.ui.pin.otp

import action.PresenterAction
import authorization.Authorization

import com.google.android.gms.auth.api.phone.SmsRetrieverClient
import com.prisalin.app.android.domain.model.DeviceDomain
import com.prisalin.app.android.domain.model.security.features.ResponseProtectedFeaturesDomain
import com.prisalin.app.android.domain.model.security.otp.RequestVerifyOtpDomain
import com.prisalin.app.android.domain.model.security.otp.ResponseOtpDomain
import com.prisalin.app.android.domain.model.security.otp.ResponseVerifyOtpDomain
import com.prisalin.app.android.domain.model.setting.ResponseUserProfileDomain
import com.prisalin.app.android.slick.SlickPresenterUni
import com.prisalin.common.utils.receiver.AuthSmsReceiver

import featuresusecase.UseCaseGetPinProtectedFeaturesStatus

import io.reactivex.Observable
import io.reactivex.Scheduler

import java.util.concurrent.TimeUnit

import logging.logError

import otpusecase.UseCaseRequestOtp
import otpusecase.UseCaseVerifyOtp

import otpview.ActionCodeChanged
import otpview.ActionOtpError
import otpview.ActionProtectedFeatures
import otpview.ActionRequestOtpLoading
import otpview.ActionRequestOtpSuccess
import otpview.ActionResend
import otpview.ActionSmsCode
import otpview.ActionTimerTick
import otpview.ActionUserProfile
import otpview.ActionVerifyOtpLoading
import otpview.ActionVerifyOtpSuccess
import otpview.StateOtp
import otpview.ViewOtp

import profileusecase.UseCaseProfileUser

import smsreceiver.SmsListener

class PresenterOtp(
    main: Scheduler,
    io: Scheduler,
    private val useCaseRequestOtp: UseCaseRequestOtp,
    private val useCaseVerifyOtp: UseCaseVerifyOtp,
    private val useCaseGetPinProtectedFeaturesStatus: UseCaseGetPinProtectedFeaturesStatus,
    private val useCaseProfileUser: UseCaseProfileUser,
    private val authorization: Authorization,
    private val smsRetrieverClient: SmsRetrieverClient
) : SlickPresenterUni<ViewOtp, StateOtp>(main, io) {

    private fun selectStartTimer(view: ViewOtp) = view.startTimer()

    private fun selectCodeChanged(view: ViewOtp) = view.codeChanged()

    private fun selectResendClicks(view: ViewOtp) = view.resendClicks()

    private fun selectRequestOtpClicks(view: ViewOtp) = view.requestOtpClicks()

    private fun selectSmsCode(view: ViewOtp) = view.smsCode()

    /**
     * Flags read through value act on the view only when true. The loading, timer-finished,
     * resend-loading and verify-enabled fields are applied on every render.
     */
    override fun render(state: StateOtp, view: ViewOtp) {
        if (state.verified().value) {
            view.onOtpVerified()
        }
        if (state.otpRequested().value) {
            view.onOtpRequested()
        }
        if (state.resendRequested().value) {
            view.onResendRequested()
        }
        val error = state.error().value
        if (error != null) {
            view.showError(error)
        }
        // showFeatures is called only for a non-null, non-empty list, so an empty result makes no
        // view call.
        state.features()?.takeIf { it.isNotEmpty() }?.let {
            view.showFeatures(it)
        }
        view.showLoading(state.loading())
        view.showVerifyLoading(state.verifyLoading())
        view.setTimerFinished(state.timerFinished())
        view.showResendLoading(state.resendLoading())
        if (!state.timerFinished()) {
            view.showRemainingTime(state.remainingTime())
        }
        view.setVerifyEnabled(state.verifyEnabled().value)
        if (state.timerChanged().value) {
            view.updateTimer(state.timer())
        }
        state.userDetail()?.cellNumber?.let {
            view.showCellNumber(it)
        }
        if (state.codeCleared().value) {
            view.clearCode()
        }
        if (state.message().isNotEmpty()) {
            view.showMessage(state.message())
        }
        // Each render with this flag set starts a new retriever session. Success registers the SMS
        // listener, and failure only writes a log line.
        if (state.smsRetrieverRequested().value) {
            smsRetrieverClient.startSmsRetriever().apply {
                addOnSuccessListener { startSmsRetriever(view, it) }
                addOnFailureListener { logSmsRetrieverFailure(it) }
            }
        }
    }

    /**
     * Registers a listener on AuthSmsReceiver that pushes each received code into view.smsCode(),
     * the stream onBind maps to ActionSmsCode, so an SMS code reaches the state like any other
     * action. The listener holds the passed view, and the retriever result argument is not used.
     */
    private fun startSmsRetriever(view: ViewOtp, it: Void?) {
        AuthSmsReceiver.setListener(object : SmsListener {
            override fun onFailure() {
                logError("Failed to start sms retriever")
            }

            override fun onCodeReceived(code: String) {
                view.smsCode().onNext(code)
            }
        })
    }

    private fun logSmsRetrieverFailure(it: Exception) {
        logError("Failed to start sms retriever: ${it.message}")
    }

    /**
     * Actions from different streams interleave in arrival order, so the reducer can receive, for
     * example, a verify result while an OTP request is still loading.
     */
    override fun onBind(view: ViewOtp) {
        // Each startTimer emission starts a new 121-tick countdown in place of the running one.
        val countDown = intent { selectStartTimer(it) }.switchMap { startCountdown(it) }.subscribeOn(io).observeOn(main)
        // the device is read once, before the first request
        val device = view.getDevice()
        // just(Unit) fires one request on subscription, before any click. flatMap lets later click
        // requests overlap instead of cancelling earlier ones.
        val requestOtp = Observable.just(Unit)
            .mergeWith(intent { selectRequestOtpClicks(it) })
            .flatMap { requestOtp(device, it) }
            .subscribeOn(io)
        val resend = intent { selectResendClicks(view) }.map { toResendAction(it) }
        val codeController = intent { selectSmsCode(it) }.map { toCodeAction(it) }
        // Each verify click carries the code to check, and flatMap runs one verification per
        // click.
        val onNegativeAlarm = view.verifyClicks().flatMap { verifyOtp(it) }.subscribeOn(io).observeOn(main)
        val fetchProtectedFeatures =
            view.fetchProtectedFeatures().flatMap { fetchFeatures(it) }
        // Loaded once per bind, and a failure becomes ActionOtpError instead of ending the merged
        // stream.
        val fetchProfileData = useCaseProfileUser(Unit).subscribeOn(io).map { toProfileSuccess(it) }
            .onErrorReturn { ActionOtpError(it) }.observeOn(main)
        val v = intent { selectCodeChanged(it) }.map { clearCodeAction(view, it) }

        reduce(
            StateOtp(), merge(
                requestOtp,
                fetchProtectedFeatures,
                onNegativeAlarm,
                countDown,
                fetchProfileData,
                v,
                resend,
                codeController
            )
        )
    }

    private fun toCodeAction(it: String): PresenterAction {
        return ActionSmsCode(it)
    }

    /**
     * The token is read when each click is handled. startWith comes after onErrorReturn, so
     * ActionVerifyOtpLoading is emitted first, followed by the success action or, on failure,
     * ActionOtpError.
     */
    private fun verifyOtp(it: String): Observable<PresenterAction> {
        return useCaseVerifyOtp(
            RequestVerifyOtpDomain(authorization.getToken(), it)
        ).toObservable()
            .map { toVerifySuccess(it) }
            .onErrorReturn { toVerifyFailure(it) }
            .startWith(ActionVerifyOtpLoading())
            .subscribeOn(io)
            .observeOn(main)
    }

    private fun toVerifySuccess(it: ResponseVerifyOtpDomain): PresenterAction {
        return ActionVerifyOtpSuccess()
    }

    private fun toVerifyFailure(it: Throwable): PresenterAction {
        return ActionOtpError(it)
    }

    /**
     * The Unit argument is ignored, and errors become ActionOtpError so the merged stream keeps
     * running.
     */
    private fun fetchFeatures(it: Unit): Observable<PresenterAction> {
        return useCaseGetPinProtectedFeaturesStatus(Unit)
            .map { toFeaturesSuccess(it) }
            .observeOn(main)
            .subscribeOn(io)
            .onErrorReturn { toFeaturesFailure(it) }
    }

    private fun toFeaturesFailure(it: Throwable): PresenterAction {
        return ActionOtpError(it)
    }

    private fun toFeaturesSuccess(it: ResponseProtectedFeaturesDomain): PresenterAction {
        return ActionProtectedFeatures(it.features)
    }

    private fun toProfileSuccess(it: ResponseUserProfileDomain): PresenterAction {
        return ActionUserProfile(it.userDetail)
    }

    /**
     * Before returning the action, this pushes an empty string into view.smsCode(), which
     * codeController turns into ActionSmsCode(""), so every code change is paired with an empty
     * SMS code action.
     */
    private fun clearCodeAction(view: ViewOtp, code: String): PresenterAction {
        view.smsCode().onNext("")
        return ActionCodeChanged(code)
    }

    private fun toResendAction(it: Unit): PresenterAction {
        return ActionResend()
    }

    /**
     * intervalRange(0, 121, 0, 1, SECONDS) emits 0 at once and then one value per second up to
     * 120: 121 ticks over about 120 seconds.
     */
    private fun startCountdown(it: Unit): Observable<PresenterAction> {
        return Observable.intervalRange(0L, 121L, 0L, 1L, TimeUnit.SECONDS)
            .filter { 120 - it >= 0 }.map { toCountdownAction(it) }
    }

    /**
     * Converts elapsed ticks to seconds left, so tick 0 gives 120, tick 45 gives 75 and the last
     * tick, 120, gives 0.
     */
    private fun toCountdownAction(it: Long): PresenterAction {
        return ActionTimerTick(120 - it)
    }

    private fun requestOtp(
        device: DeviceDomain,
        it: Unit
    ): Observable<PresenterAction> {
        // ActionRequestOtpLoading comes first. An error replaces the success action with
        // ActionOtpError, so a failed request does not end the merged stream.
        return useCaseRequestOtp(
            device
        ).subscribeOn(io).toObservable()
            .map { toRequestOtpSuccess(it) }
            .startWith(ActionRequestOtpLoading())
            .onErrorReturn { toRequestOtpFailure(it) }
    }

    private fun toRequestOtpFailure(it: Throwable): PresenterAction {
        return ActionOtpError(it)
    }

    private fun toRequestOtpSuccess(it: ResponseOtpDomain): PresenterAction {
        return ActionRequestOtpSuccess()
    }
}
