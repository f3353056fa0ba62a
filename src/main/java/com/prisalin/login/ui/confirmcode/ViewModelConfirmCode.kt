/*
 * Drives the SMS code confirmation step. activate writes a user record, runs activation and saves
 * the returned user token. It then either opens the PIN screen when the account has a password, or
 * fetches a push token and the terms answer and emits tacEvent. Lasting screen state is held in
 * StateFlows, and one-shot results go out through SharedFlows with tryEmit. sendSmsToUser is a
 * separate path that requests a code and reports the result on smsSentEvent. navigateToHome reads
 * the terms answer stored by getTac, so it opens the terms page only after getTac has run.
 */
package com.prisalin.login.ui.confirmcode

import activation.ActivateUseCase
import nw.ValidateReferralUseCase
import com.prisalin.app.android.analytics.AnalyticsTracker
import androidx.core.os.bundleOf
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavOptions
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.ErrorTypeDomain
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.activate.RequestActivationDomain
import com.prisalin.mini_domain.model.activate.ResponseActivationDomain
import com.prisalin.mini_domain.model.login.RequestSendSmsDomain
import com.prisalin.mini_domain.model.security.UserModelDomain
import com.prisalin.mini_domain.model.user.DeviceDomain
import com.prisalin.mini_domain.model.user.RequestTacDomain
import com.prisalin.mini_domain.usecase.usertoken.UseCaseInsertUser
import com.prisalin.mini_domain.usecase.usertoken.UseCaseInsertUserToken
import directions.ConfirmCodeDirections
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import activation.ActivationResult
import mapper.toUserTokenDomain
import navigation.NavigationIds
import fw.SendSmsUseCase
import tac.GetTacUseCase
import token.LogoutSessionManager

/**
 * The three AnalyticsTracker parameters share one type, and each track helper sends to exactly one
 * of them, so the constructor argument order decides which tracker receives which event name.
 */
class ViewModelConfirmCode(
    private val useCaseActivate: ActivateUseCase,
    private val sendSMSUseCase: SendSmsUseCase,
    private val insertUserUseCase: UseCaseInsertUser,
    private val userTokenUseCase: UseCaseInsertUserToken,
    private val useCaseGetTac: GetTacUseCase,
    private val useCaseGetFirebaseToken: LogoutSessionManager,
    private val useCaseReferralValidation: ValidateReferralUseCase,
    private val firebase: AnalyticsTracker,
    private val insider: AnalyticsTracker,
    private val adtrace: AnalyticsTracker
) : ViewModelBase() {

    private val _validatedReferralCode = MutableStateFlow("")

    private val _loading = MutableStateFlow(false)
    val loadingLiveData: StateFlow<Boolean> = _loading.asStateFlow()

    /**
     * Replay is zero, so an event emitted while nothing collects is lost. The single extra slot
     * lets tryEmit succeed from non-suspending code while a collector is still busy with the
     * previous event.
     */
    private val _tacEvent = MutableSharedFlow<ActivationResult>(extraBufferCapacity = 1)
    val tacEvent: SharedFlow<ActivationResult> = _tacEvent.asSharedFlow()

    /**
     * Messages are nullable because showError passes resource.error?.message straight through, so
     * a null error emits null.
     */
    private val _errorEvent = MutableSharedFlow<String?>(extraBufferCapacity = 1)
    val errorEvent: SharedFlow<String?> = _errorEvent.asSharedFlow()

    private val _submitEnabled = MutableStateFlow(false)
    val submitEnabled: StateFlow<Boolean> = _submitEnabled.asStateFlow()

    private val _sendSmsLoading = MutableStateFlow(false)
    val sendSmsLoading: StateFlow<Boolean> = _sendSmsLoading.asStateFlow()

    private val _smsSentEvent = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)
    val smsSentEvent: SharedFlow<Boolean> = _smsSentEvent.asSharedFlow()


    private val _showNextBtnLiveData = MutableStateFlow(false)
    val showNextBtnLiveData: StateFlow<Boolean> = _showNextBtnLiveData.asStateFlow()


    private val _resendLiveData = MutableStateFlow(false)
    val resendLiveData: StateFlow<Boolean> = _resendLiveData.asStateFlow()

    /** The terms' answer after activation: true while the terms wait for the user's acceptance. */
    private var shouldAcceptTac = false

    /**
     * Every emission of the converted LiveData is checked. Only SUCCESS with a non-null token
     * moves on to getTac. SUCCESS without a token is handled like ERROR: the error is shown and
     * submit is enabled again. Any other status is ignored.
     */
    private fun getFirebaseToken(activationResult: ActivationResult, device: DeviceDomain) =
        viewModelScope.launch {
            useCaseGetFirebaseToken.execute(Unit).asFlow().collect { resource ->
                val token = resource.data
                if (resource.status == Resource.Status.SUCCESS && token != null) {
                    // The copy carries the token into the terms request, which sends it both as
                    // its own argument and inside the device.
                    val newDevice = device.copy(fireBaseToken = token)
                    getTac(activationResult, newDevice)
                } else if (resource.status == Resource.Status.SUCCESS || resource.status == Resource.Status.ERROR) {
                    showError(resource.error?.message)
                    setLoading(false)
                    setSubmitEnabled(true)
                }
            }
        }

    private fun getTac(activationResult: ActivationResult, device: DeviceDomain) =
        viewModelScope.launch {
            useCaseGetTac.execute(
                RequestTacDomain(
                    "2.5.11",
                    device.fireBaseToken,
                    device
                )
            ).asFlow().collect { resource ->
                when (resource.status) {
                    // ERROR is treated like SUCCESS here, so the screen always receives tacEvent
                    // once the terms request finishes.
                    Resource.Status.SUCCESS, Resource.Status.ERROR -> {
                        // Comparing with true turns null data or a null field into false. If the
                        // request fails with no data, navigateToHome therefore goes to home rather
                        // than the terms page.
                        shouldAcceptTac = resource.data?.shouldAcceptTAC == true
                        sendTac(activationResult)
                    }

                    else -> {}
                }
            }
        }

    private fun navigateToPin() {
        viewModelScope.launch {
            delay(500L)
            // The inclusive pop-up removes every entry up to and including popUpTarget, so going
            // back from the PIN screen does not return here.
            navigateTo(
                NavigationIds.pinFragment,
                bundleOf(
                    "destination" to NavigationIds.afterPinDestination
                ),
                NavOptions.Builder().setPopUpTo(NavigationIds.popUpTarget, true).build()
            )
        }
    }


    private fun handleActivationSuccess(
        cellNumber: String,
        device: DeviceDomain,
        data: ResponseActivationDomain
    ) {
        // Only true leads to the PIN screen. Both false and null take the push-token and terms
        // path.
        when (data.hasPassword) {
            true -> navigateToPin()
            else -> getFirebaseToken(
                ActivationResult(cellNumber, data.userId),
                device
            )
        }
    }

    private fun handleActivationError(resource: Resource<ResponseActivationDomain>) {
        // Only an invalid SMS token error is shown through errorEvent. Every other error type is
        // handed to postError from the base class.
        when (resource.error?.type) {
            ErrorTypeDomain.DEVICE_INVALID_SMS_TOKEN -> {
                showError(resource.error?.message)
            }

            else -> postError(resource)
        }
    }

    /**
     * Collecting makes activate wait for this flow to finish, so the user record is written before
     * activation starts. The empty body discards every emitted value.
     */
    private suspend fun insertUser(userIdToken: String) {
        insertUserUseCase.execute(UserModelDomain(1, userIdToken)).collect {

        }
    }


    private suspend fun insertUserToken(
        data: ResponseActivationDomain,
        device: DeviceDomain,
        cellNumber: String
    ) {
        // The next step runs only once the token is saved with non-null data. An error resets
        // loading and submit, just as an activation error does.
        userTokenUseCase.execute(data.toUserTokenDomain()).collect { resource ->
            if (resource.status == Resource.Status.SUCCESS && resource.data != null)
                handleActivationSuccess(cellNumber, device, data)

            if (resource.status == Resource.Status.ERROR && resource.error != null) {
                postError(resource)
                setLoading(false)
                setSubmitEnabled(true)
            }
        }
    }

    /**
     * Each success sends two events to each of the firebase and insider trackers and one to
     * adtrace, using these fixed names.
     */
    private fun trackSuccessEvents() {
        trackFirebaseEvent("log_in")
        trackFirebaseEvent("Sccssful_OTP")
        trackInsiderEvent("Sccssful_Login")
        trackInsiderEvent("Sccssful_OTP")
        trackAdtraceEvent("p50uds")
    }

    private fun setLoading(loading: Boolean) {
        _loading.value = loading
    }


    private fun trackAdtraceEvent(eventName: String) {
        adtrace.track(eventName)
    }

    private fun trackFirebaseEvent(eventName: String) {
        this.firebase.track(eventName)
    }

    private fun sendTac(activationResult: ActivationResult) {
        _tacEvent.tryEmit(activationResult)
    }

    private fun trackInsiderEvent(eventName: String) {
        this.insider.track(eventName)
    }

    private fun setSubmitEnabled(enable: Boolean) {
        _submitEnabled.value = enable
    }


    private fun emitSmsSent(success: Boolean) {
        _smsSentEvent.tryEmit(success)
    }


    private fun setSendSmsLoading(loading: Boolean) {
        _sendSmsLoading.value = loading
    }

    fun activate(
        params: RequestActivationDomain,
        cellNumber: String,
        device: DeviceDomain
    ) = viewModelScope.launch {
        // This completes before useCaseActivate is called, because insertUser suspends until its
        // flow ends.
        insertUser(params.userIdToken)
        useCaseActivate.execute(params).collect { resource ->
            setLoading(true)
            setSubmitEnabled(false)
            if (resource.status == Resource.Status.SUCCESS && resource.data != null) {
                trackSuccessEvents()
                // The null check just above makes the assertion hold for this emission.
                insertUserToken(resource.data!!, device, cellNumber)
            }

            if (resource.status == Resource.Status.ERROR && resource.error != null) {
                trackFirebaseEvent("UnSccssful_OTP")
                // The message is shown before loading is cleared and the button is enabled again,
                // so the user can retry right away.
                handleActivationError(resource)
                setLoading(false)
                setSubmitEnabled(true)
            }
        }
    }


    /**
     * As with navigateToPin, the navigation waits 500 ms and is cancelled along with
     * viewModelScope. Terms that wait for acceptance show first (their page at [tacUrl]).
     */
    fun navigateToHome(tacUrl: String) {
        viewModelScope.launch {
            delay(500L)
            // Example: if the terms request returned shouldAcceptTAC = true, this opens
            // actionToTacAccept(tacUrl); if it returned false or failed, it opens home.
            navigateDirections(if (shouldAcceptTac) ConfirmCodeDirections.actionToTacAccept(tacUrl) else ConfirmCodeDirections.actionToHome())
        }
    }

    fun sendSmsToUser(
        device: DeviceDomain,
        cellNumber: String,
        referralCode: String
    ) = viewModelScope.launch {
        sendSMSUseCase.execute(
            RequestSendSmsDomain(
                device,
                cellNumber,
                referralCode
            )
        ).collect { resource ->
            postError(resource)
            // Loading is set on each emission and cleared only when SUCCESS carries data or ERROR
            // carries an error. Any other emission leaves the spinner on.
            setSendSmsLoading(true)
            when (resource.status) {
                Resource.Status.SUCCESS -> {
                    if (resource.data != null) {
                        setSendSmsLoading(false)
                        emitSmsSent(true)
                    }
                }

                Resource.Status.ERROR -> {
                    if (resource.error != null) {
                        setSendSmsLoading(false)
                        emitSmsSent(false)
                    }
                }

                else -> Unit // Do nothing
            }
        }
    }

    /**
     * This is public so the screen can push its own messages onto the same channel the view model
     * uses.
     */
    fun showError(errorMsg: String?) {
        _errorEvent.tryEmit(errorMsg)
    }


    /**
     * The resend flag is only ever written from outside, through this setter.
     */
    fun setResendState(state: Boolean) {
        _resendLiveData.value = state
    }
}
