/*
 * Runs the OTP sheet for a plate: on creation it starts a two-minute countdown, publishes the
 * remaining time as text in nameFlow, and enables resend when the countdown ends. resendOtp calls
 * the check use case and verifyAuthentication calls the verify use case. On successful
 * verification it navigates to plate information with the returned owner name. Errors go either to
 * errorFlow or to postError. The timer is shared by init, resend errors and onCleared, which
 * cancels it.
 */
package com.prisalin.traffic_infringement.ui.inquiry.auth

import android.os.CountDownTimer
import android.text.format.DateUtils
import androidx.lifecycle.viewModelScope
import ax.CheckPlateAuthUseCase
import ax.VerifyPlateAuthUseCase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.ErrorTypeDomain
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.trafficInfringement.RequestPlateAuthDomain
import com.prisalin.mini_domain.model.trafficInfringement.ResponsePlateAuthDomain
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.prisalin.traffic_infringement.ui.inquiry.auth.BottomSheetAuthOtpArgs
import com.prisalin.traffic_infringement.ui.inquiry.auth.BottomSheetAuthOtpDirections

class ViewModelAuthOtp(
    private val args: BottomSheetAuthOtpArgs,
    private val useCaseVerifyPlateAuth: VerifyPlateAuthUseCase,
    private val useCaseCheckPlateAuth: CheckPlateAuthUseCase
) : ViewModelBase() {

    private val inputEnabled = MutableStateFlow(false)
    val inputEnabledFlow = inputEnabled.asStateFlow()

    private val loading = MutableStateFlow(false)
    val loadingFlow = loading.asStateFlow()

    private val resendEnabled = MutableStateFlow(false)
    val resendEnabledFlow = resendEnabled.asStateFlow()

    private val name = MutableStateFlow("")
    val nameFlow = name.asStateFlow()

    /**
     * A buffer of one lets tryEmit hand over a message without suspending while a collector is
     * busy; with no collector and no replay, the message is lost.
     */
    private val errorChannel = MutableSharedFlow<String?>(extraBufferCapacity = 1)
    val errorFlow = errorChannel.asSharedFlow()

    private var timer: CountDownTimer? = null

    /**
     * Resend stays disabled until this first countdown finishes.
     */
    init {
        startTimer()
    }

    fun setInputEnabled(enabled: Boolean) {
        inputEnabled.value = enabled
    }

    fun resendOtp(authInput: RequestPlateAuthDomain): Job =
        viewModelScope.launch {
            // Resend is turned off before the request so repeated taps cannot stack requests; only
            // the timer or handleResendError turns it back on.
            setResendEnabled(false)
            useCaseCheckPlateAuth.invoke(authInput).collect { result ->
                checkForUnauthorized(result.toPair()) { resendOtp(authInput) }
                if (result.status == Resource.Status.ERROR && result.error != null) {
                    handleResendError(result)
                }
            }
        }

    fun verifyAuthentication(authInput: RequestPlateAuthDomain): Job =
        viewModelScope.launch {
            useCaseVerifyPlateAuth.invoke(authInput).collect { result ->
                checkForUnauthorized(result.toPair()) { verifyAuthentication(authInput) }
                // Loading is set on every emission; only an error clears it, so after success it
                // stays on through navigation.
                setLoading(true)
                if (result.status == Resource.Status.SUCCESS) {
                    // A null name becomes an empty owner name.
                    result.data?.let { navigateToPlateInformation(it.name ?: "") }
                }
                if (result.status == Resource.Status.ERROR && result.error != null) {
                    setLoading(false)
                    handleVerifyError(result)
                }
            }
        }

    private fun handleVerifyError(result: Resource<ResponsePlateAuthDomain>) {
        // A 422 message goes to errorFlow for the sheet to show; any other error goes to the base
        // postError.
        if (result.error?.type == ErrorTypeDomain.INTERNAL_SERVER_422) {
            sendErrorMessage(result.error?.message)
        } else {
            postError(result)
        }
    }

    private fun handleResendError(result: Resource<ResponsePlateAuthDomain>) {
        // Plate-not-verified restarts the full countdown, keeping resend off; other errors
        // re-enable resend at once.
        if (result.error?.type == ErrorTypeDomain.VEHICLE_MNG_PLATE_NOT_VERIFIED) {
            startTimer()
        } else {
            setResendEnabled(true)
            postError(result)
        }
    }

    private fun setLoading(enabled: Boolean) {
        loading.value = enabled
    }

    private fun setName(newName: String) {
        name.value = newName
    }

    private fun setResendEnabled(enabled: Boolean) {
        resendEnabled.value = enabled
    }

    private fun sendErrorMessage(error: String?) {
        errorChannel.tryEmit(error)
    }

    private fun navigateToPlateInformation(id: String) {
        navigateDirections(
            BottomSheetAuthOtpDirections
                .actionToPlateInformation(args.plate, args.plateInformation.copy(plateOwnerName = id))
        )
    }

    private fun startTimer() {
        // Cancelling first means repeated calls never run two countdowns that overwrite each
        // other.
        cancelTimer()
        setResendEnabled(false)
        // The countdown runs 120000 ms with a tick every 1000 ms. For example, a tick at 119500 ms
        // gives 119 s, which is shown as "01:59".
        timer = object : CountDownTimer(120000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                setName(DateUtils.formatElapsedTime(millisUntilFinished / 1000))
            }

            override fun onFinish() {
                setResendEnabled(true)
            }
        }
        timer?.start()
    }

    fun cancelTimer() {
        timer?.cancel()
        timer = null
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the countdown so no tick or finish callback writes to the flows after the
        // ViewModel is cleared.
        cancelTimer()
    }
}
