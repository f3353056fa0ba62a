/*
 * Runs the credit OTP screen as a unidirectional presenter. View commands and a one-time config
 * request each become partial state actions, and these are merged into one stream that starts from
 * a fresh CreditOtpState. Network calls run on the io scheduler and emit a leading action before
 * their result. Failures become error actions rather than ending the stream. The timer command
 * starts a countdown that emits one tick per second.
 */
package com.prisalin.app.android.ui.credit.validation.otp

import com.prisalin.app.android.slick.AnyPartialViewState
import com.prisalin.app.android.domain.model.credit.config.ResponseCreditConfigDomain
import com.prisalin.app.android.domain.model.credit.nationalCode.ResponseCreditPostNationalCodeDomain
import com.prisalin.app.android.domain.model.credit.otp.RequestCreditOtpDomain
import com.prisalin.app.android.domain.model.credit.otp.ResponseCreditPostOtpDomain
import com.prisalin.app.android.slick.SlickPresenterUni
import ii.UseCaseCreditConfig
import creditotp.ClearTrackingAction
import creditotp.ConfirmOtpAction
import creditotp.CountdownTick
import creditotp.CreditOtpState
import creditotp.CreditOtpView
import creditotp.NationalCodeErrorAction
import creditotp.NationalCodeSuccessAction
import creditotp.OtpNumberAction
import creditotp.PostOtpErrorAction
import creditotp.PostOtpSuccessAction
import creditotp.TrackingCodeAction
import ni.UseCasePostNationalCode
import pi.UseCaseCreditPostOtp
import io.reactivex.Observable
import io.reactivex.Scheduler
import java.util.concurrent.TimeUnit

class PresenterCreditOtp constructor(
    main: Scheduler,
    io: Scheduler,
    private val useCaseCreditPostOtp: UseCaseCreditPostOtp,
    private val useCaseCreditConfig: UseCaseCreditConfig,
    private val useCasePostNationalCode: UseCasePostNationalCode
) : SlickPresenterUni<CreditOtpView, CreditOtpState>(
    main,
    io
) {

    /**
     * Flags are compared with == true, so a null or false flag skips its view call, while the
     * number suffix, resend message, progress and actions are pushed on every render.
     */
    override fun renderState(state: CreditOtpState, view: CreditOtpView) {
        // An empty tracking code counts as no code, so nothing is shown.
        state.trackingCode.value.takeIf { it.isNotEmpty() }?.let {
            view.showTrackingCode(it)
        }
        state.error.value?.let {
            view.handleError(it)
        }
        view.setData(state.numberSuffix)
        view.setOtpResendWarningMessage(state.retryOtpMessage)
        // A null progress value hides the progress indicator.
        view.showProgress(state.progress.value ?: false)
        if (state.propagateErrorAction.value == true) {
            view.showSnackBarGeneralError()
        }
        if (state.propagateOtpCellNumber.value == true) {
            view.showSnackBarCellNumber(state.otpCellNumber)
        }
        if (state.propagateTimer.value == true) {
            view.successNationalCodeValidation()
        }
        // The resend caption is set only while the countdown progress is not displayed.
        if (!state.displayOTPCountdownProgress) {
            view.resendCaption(state.resendCaption)
        }
        if (state.propagateSuccess.value == true) {
            // Navigation to review needs both the success flag and a non-null response, so a
            // success flag without a response does nothing.
            state.creditPostOtpDomain?.also {
                view.toReview(it)
            }
        }
        if (state.propagateOnOtpCellFailed.value == true) {
            view.showOtpCellFailed()
        }
        if (state.showSnackCardDetail.value == true) {
            view.showSnackBarCardDetail()
        }
        state.userDetailDomain?.run {
            view.setCellNumber(cellNumber)
        }
        view.setActions(state.displayOTPCountdownProgress)
    }

    /**
     * Five sources are merged. flatMap keeps earlier inner streams alive, so a second timer
     * emission runs a second countdown alongside the first, and each confirm or national code
     * emission starts its own request.
     */
    override fun bindCommands(view: CreditOtpView) =
        merge(
            command { it.otpNumberCommand() }.map {
                // Each emitted OTP number string is wrapped as a TrackingCodeAction.
                it.trackingCodeAction()
            },
            command { it.timerCommand() }
                .flatMap { startCountdown(it) }
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler),
            command { it.confirmCommand() }.flatMap { requestCreditOtp(it) },

            useCaseCreditConfig.execute(Unit)
                .subscribeOn(ioScheduler)
                .map { it.configToOtpAction() }
                .onErrorReturn { it.nationalCodeErrorAction() },
            command { it.nationalCodeCommand() }.flatMap { requestNationalCode(it) }
        ).run {
            // The merged actions are applied starting from a newly constructed CreditOtpState.
            start(CreditOtpState(), this)
        }

    /**
     * A config failure is mapped to NationalCodeErrorAction in bindCommands, the same action used
     * for national code failures.
     */
    private fun ResponseCreditConfigDomain.configToOtpAction(): AnyPartialViewState =
        OtpNumberAction(otpNumber)

    companion object {
        // This is the countdown length in seconds, and it is also used to turn elapsed ticks into
        // remaining seconds.
        private const val count = 120L

        private fun CreditOtpView.otpNumberCommand() = otpNumber

        private fun CreditOtpView.timerCommand() = timer

        private fun CreditOtpView.nationalCodeCommand() = nationalCode

        private fun CreditOtpView.confirmCommand() = confirm

        // Emits the remaining seconds once per second, from 120 down to 0
        private fun startCountdown(parameter: Unit) =
            Observable.intervalRange(0L, 121L, 0L, 1L, TimeUnit.SECONDS)
                .filter {
                    // intervalRange yields only 0 to 120, so this check keeps every value; it
                    // would drop only values above 120.
                    isCountdownRunning(it)
                }
                .map {
                    // For example, elapsed value 5 becomes CountdownTick(115).
                    it.countdownTickAction()
                }

        // The value must be non-null, because !! throws on null.
        private infix fun isCountdownRunning(time: Long?) =
            count - time!! >= 0L

        private fun Long?.countdownTickAction(): AnyPartialViewState =
            CountdownTick(count - this!!)

        // ClearTrackingAction is emitted before the request's result.
        private infix fun PresenterCreditOtp.requestNationalCode(nationalCode: String) =
            useCasePostNationalCode.execute(nationalCode)
                .subscribeOn(ioScheduler)
                .map {
                    it.nationalCodeResultAction()
                }
                .onErrorReturn {
                    // onErrorReturn turns a failure into a final NationalCodeErrorAction, so the
                    // merged stream keeps running after a failed request.
                    it.nationalCodeErrorAction()
                }
                .startWith(ClearTrackingAction())

        private fun ResponseCreditPostNationalCodeDomain.nationalCodeResultAction(): AnyPartialViewState =
            NationalCodeSuccessAction(trackingCode)

        private fun Throwable.nationalCodeErrorAction(): AnyPartialViewState =
            NationalCodeErrorAction(this)

        private fun String.trackingCodeAction(): AnyPartialViewState =
            TrackingCodeAction(this)

        // ConfirmOtpAction is emitted first, then either PostOtpSuccessAction with the response or
        // PostOtpErrorAction with the failure.
        private infix fun PresenterCreditOtp.requestCreditOtp(
            domain: RequestCreditOtpDomain
        ) =
            useCaseCreditPostOtp.execute(domain)
                .subscribeOn(ioScheduler)
                .map {
                    it.postOtpResultAction()
                }
                .onErrorReturn {
                    it.postOtpErrorAction()
                }
                .startWith(ConfirmOtpAction())

        private fun ResponseCreditPostOtpDomain.postOtpResultAction(): AnyPartialViewState =
            PostOtpSuccessAction(this)

        private fun Throwable.postOtpErrorAction(): AnyPartialViewState =
            PostOtpErrorAction(this)
    }
}
