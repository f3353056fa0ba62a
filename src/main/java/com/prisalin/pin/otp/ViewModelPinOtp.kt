/*
 * Runs the screen that requests and checks a one-time SMS code. On creation it loads the user
 * profile to publish the cell number, and it watches codeInput, sending each value that passes the
 * length check against OTP_LENGTH for verification. requestOtp asks for a code. On success it
 * starts a two-minute countdown whose ticks publish the remaining time and whose end re-enables
 * resend; on failure it re-enables resend at once. A verified code cancels the timer and navigates
 * to the confirm step. The UI reads only the StateFlow views of the private MutableStateFlows.
 */
package com.prisalin.pin.otp

import android.os.CountDownTimer
import android.text.format.DateUtils
import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.ErrorTypeDomain
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.pin.otp.RequestPinOtpDomain
import com.prisalin.mini_domain.model.pin.otp.RequestVerifyPinOtpDomain
import com.prisalin.mini_domain.model.user.ResponseGetUserProfileDomain
import dx.UseCaseFetchUserProfileInfo
import com.prisalin.pin_security.Authorization
import jw.LengthValidationUseCase
import jw.RequestPinOtpUseCase
import jw.VerifyPinOtpUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import com.prisalin.pin.otp.FragmentPinOtpDirections

class ViewModelPinOtp(
    private val useCaseRequestPinOtp: RequestPinOtpUseCase,
    private val useCaseVerifyPinOtp: VerifyPinOtpUseCase,
    private val useCaseGetUserProfile: UseCaseFetchUserProfileInfo,
    private val useCaseOtpLengthValidation: LengthValidationUseCase,
    private val authorization: Authorization
) : ViewModelBase() {
    /**
     * Held so the running timer can be cancelled before a new one starts, after verification
     * succeeds, or when the view model is cleared; null while none runs.
     */
    private var countDownTimer: CountDownTimer? = null
    val codeInput = MutableStateFlow("")

    /**
     * Stays null until a profile load succeeds with a non-null userDetail.
     */
    private val cellNumber = MutableStateFlow<String?>(null)
    val cellNumberState = cellNumber.asStateFlow()

    /** Whether this view model's screen has asked for a code yet. */
    var otpRequested = false

    private val resendEnabled = MutableStateFlow(false)
    val resendEnabledState = resendEnabled.asStateFlow()

    private val loading = MutableStateFlow(false)
    val loadingState = loading.asStateFlow()

    /**
     * Null until the first tick; afterwards it keeps the last text, even after the timer finishes
     * or is cancelled.
     */
    private val remainingTime = MutableStateFlow<String?>(null)
    val remainingTimeState = remainingTime.asStateFlow()

    /**
     * Set true only for DEVICE_INVALID_SMS_TOKEN; reset to false when each verification starts and
     * on every result it emits.
     */
    private val error = MutableStateFlow(false)
    val errorState = error.asStateFlow()
    companion object {
        private const val OTP_LENGTH = 5
    }

    init {
        fetchProfile()
        observeCodeInput()
    }

    private fun fetchProfile() = viewModelScope.launch {
        useCaseGetUserProfile.invoke(Unit).collect { resource ->
            if (resource.status == Resource.Status.SUCCESS) {
                resource.data?.let { setCellNumber(it) }
            }
        }
    }

    // Verifies the code as soon as it reaches the expected length
    private fun observeCodeInput() = viewModelScope.launch {
        // MutableStateFlow skips equal consecutive values, so re-entering the same code does not
        // verify it again; each new passing value launches its own verifyOtp.
        codeInput.collect { code ->
            if (useCaseOtpLengthValidation.validate(code, OTP_LENGTH)) {
                verifyOtp(code)
            }
        }
    }

    private fun setRemainingTime(time: String) {
        remainingTime.value = time
    }

    private fun setCellNumber(userProfile: ResponseGetUserProfileDomain) {
        this.cellNumber.value = userProfile.userDetail?.cellNumber
    }

    private fun setResendEnabled(enabled: Boolean) {
        resendEnabled.value = enabled
    }

    private fun setLoading(loading: Boolean) {
        this.loading.value = loading
    }

    private fun setError(error: Boolean) {
        this.error.value = error
    }

    /**
     * The default is 2 * 60 * 1000 = 120000 ms. Cancelling first keeps at most one timer alive.
     */
    private fun startCountDown(millis: Long = 2 * 60 * 1000L) {
        cancelCountDown()
        countDownTimer = OtpCountDownTimer(millis, this).also { it.start() }
    }

    private class OtpCountDownTimer(
        millis: Long,
        private val otp: ViewModelPinOtp
    ) : CountDownTimer(millis, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // Whole seconds formatted as elapsed time, e.g. 65000 ms becomes 65 s, shown as
            // "01:05".
            val text = DateUtils.formatElapsedTime(millisUntilFinished / 1000)
            otp.setRemainingTime(text)
        }

        override fun onFinish() {
            otp.setResendEnabled(true)
        }
    }

    private fun cancelCountDown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    private fun verifyOtp(code: String) = viewModelScope.launch {
        setError(false)
        useCaseVerifyPinOtp.invoke(
            RequestVerifyPinOtpDomain(
                authorization.getFeatureItems(),
                code
            )
        )
            .collect {
                postError(it)
                setError(false)
                // Loading is turned on for every emission, success included; only the error branch
                // turns it off again.
                setLoading(true)

                if (it.status == Resource.Status.SUCCESS) {
                    it.data?.let {
                        cancelCountDown()
                        navigateDirections(FragmentPinOtpDirections.actionToConfirm())
                    }
                }

                if (it.status == Resource.Status.ERROR) {
                    // Loading is cleared only when an error object is present. Error types other
                    // than the invalid SMS token leave the flag false.
                    it.error?.let {
                        setLoading(false)
                        if (it.type == ErrorTypeDomain.DEVICE_INVALID_SMS_TOKEN) {
                            setError(true)
                        }
                    }
                }
            }
    }

    /**
     * Starts a code request for the given parameters and drives the loading, resend and countdown
     * state from the results the use case emits.
     */
    fun requestOtp(param: RequestPinOtpDomain) = viewModelScope.launch {
        // Cleared while the request runs, so that enabling it again after a failure shows the
        // resend label in place of the blanked loading text.
        setResendEnabled(false)
        useCaseRequestPinOtp.invoke(param).collect {
            postError(it)
            // Turned back off only by a success carrying data or an error carrying an error
            // object.
            setLoading(true)

            if (it.status == Resource.Status.SUCCESS) {
                it.data?.let {
                    setLoading(false)
                    // Resend stays disabled until the countdown's onFinish enables it.
                    setResendEnabled(false)
                    startCountDown()
                }
            }

            if (it.status == Resource.Status.ERROR) {
                it.error?.let {
                    setResendEnabled(true)
                    setLoading(false)
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the timer so its callbacks do not keep writing into a cleared view model.
        cancelCountDown()
    }
}
