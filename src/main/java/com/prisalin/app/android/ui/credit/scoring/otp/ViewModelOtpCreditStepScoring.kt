/*
 * Runs the OTP step of credit scoring. start() requests an SMS code, loads the step settings from
 * the navigation args and gets the display name, either from the args or from the profile use
 * case. The code the user types goes into otpCode; its validity comes from the configured digit
 * count. Submitting the code sends it to the verify use case, which leads to the success screen,
 * to inline error feedback or to an error dialog. A successful send or resend starts a countdown
 * timer that updates the timer text and button state every second, and two atomic flags together
 * drive requestInProgress.
 */
package com.prisalin.app.android.ui.credit.scoring.otp

import android.os.CountDownTimer
import android.text.format.DateUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavOptions
import com.prisalin.app.android.R
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.ErrorInfoDomain
import com.prisalin.mini_domain.model.ErrorTypeDomain
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.credit.scoringStep.RequestCreditStepScoringOtpVerifyDomain
import com.prisalin.mini_domain.model.credit.scoringStep.ResponseCreditStepScoringOtpDomain
import com.prisalin.mini_domain.model.creditScoring.CustomErrorModelsDomain
import com.prisalin.mini_domain.model.user.ResponseUserProfileDomain
import com.prisalin.navigation.model.credit.scoreStep.NavModelCreditStepScoringOtp
import com.prisalin.navigation.model.credit.scoreStep.NavModelCreditStepScoringOtpCancelInfo
import com.prisalin.navigation.model.credit.scoreStep.NavModelCreditStepScoringOtpSupportInfo
import com.prisalin.navigation.model.creditScoring.NavModelCreditScoringDialogError
import com.prisalin.navigation.model.creditScoring.NavModelCreditScoringSupportDialog
import com.prisalin.navigation.model.creditScoring.NavModelCreditScoringWarningDialog
import profile.GetProfileUseCase
import com.prisalin.app.android.NavGraphCreditStepScoringOtpDirections
import creditscoring.OtpButtonState
import com.prisalin.app.android.ui.credit.scoring.otp.FragmentOtpCreditStepScoringArgs
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.base.dispatchers.DispatcherProvider
import com.prisalin.app.android.analytics.AnalyticsTracker
import yv.CreditScoreResultUseCase
import yv.ResendOtpUseCase
import yv.SendOtpUseCase
import yv.VerifyOtpUseCase
import java.util.concurrent.atomic.AtomicBoolean

class ViewModelOtpCreditStepScoring(
    private val getProfileUseCase: GetProfileUseCase,
    private val useCaseCreditScoreResult: CreditScoreResultUseCase,
    private val dispatchers: DispatcherProvider,
    private val fireBase: AnalyticsTracker,
    private val useCaseRequestSendOtp: SendOtpUseCase,
    private val useCaseRequestResendOtp: ResendOtpUseCase,
    private val useCaseVerifyOtp: VerifyOtpUseCase,
    private val args: FragmentOtpCreditStepScoringArgs
) : ViewModelBase() {

    /* inputs */
    private var supportInfo: NavModelCreditStepScoringOtpSupportInfo? = null
    /**
     * Stays null until loadArgs runs; until then the cancel dialog is built with empty strings.
     */
    private var cancelInfo: NavModelCreditStepScoringOtpCancelInfo? = null

    /* timer */
    private var timer: CountDownTimer? = null

    /* outputs */
    private val userProfileLiveData = MediatorLiveData<Resource<ResponseUserProfileDomain>>()
    /**
     * Holds the current profile source so it can be removed from the mediator before a new one
     * replaces it. This keeps repeated loadUserProfile calls from stacking subscriptions.
     */
    private var userProfileSource: LiveData<Resource<ResponseUserProfileDomain>> = MutableLiveData()
    private val profileNameLiveData = MediatorLiveData<String>()

    /**
     * Null until the first send or resend emission. After that it holds the latest emission,
     * whatever its status.
     */
    private val otpResponseFlow = MutableStateFlow<Resource<ResponseCreditStepScoringOtpDomain>?>(null)
    private val otpStepLiveData = MediatorLiveData<Resource<NavModelCreditStepScoringOtp>>()
    private val loadingLiveData = MutableLiveData<Boolean>()
    private val otpDigitCountLiveData = MutableLiveData<Int>()
    private val sendingLiveData = MutableLiveData<Boolean>()
    private val verifyingLiveData = MutableLiveData<Boolean>()
    /**
     * Exists only to watch otpCode so that editing the code hides the inline error.
     */
    private val otpCodeSourceLiveData = MediatorLiveData<String>()
    private val errorVisibleLiveData = MutableLiveData<Boolean>()

    private val otpCode = MutableLiveData("")
    /**
     * Compares the code length with the digit count, or 4 if the count is not loaded yet. For
     * example, with otpDigits 5, "1234" gives false and "12345" gives true. It recomputes only
     * when otpCode changes, not when otpCount changes.
     */
    private val otpCodeValidLiveData: LiveData<Boolean> = otpCode.map {
        it.length >= (otpCount.value ?: 4)
    }

    private val timerTextLiveData = MutableLiveData<String>()
    private val timerStateLiveData = MutableLiveData<OtpButtonState>()

    /**
     * State of the button
     * - **index 0**: boolean whether there are attempts remaining to allow retry reception.
     * - **index 1**: boolean whether retry button should respond on click or not
     */
    var otpButtonState = OtpButtonState(false, true)

    /* navigation */
    private val navigationIdLiveData = MutableLiveData<Int>()

    /* status */
    @Volatile
    private var otpInProgress = AtomicBoolean(true)
    /**
     * Both flags start true, so requestInProgress stays true until each has been cleared by
     * updateRequestState.
     */
    @Volatile
    private var configInProgress = AtomicBoolean(true)

    private val requestInProgressLiveData = MutableLiveData<Boolean>()

    /* observable livedata */
    val userProfile: LiveData<Resource<ResponseUserProfileDomain>>
        get() = userProfileLiveData
    val profileName: LiveData<String>
        get() = profileNameLiveData

    /* loading otp step */
    val otpStep: LiveData<Resource<NavModelCreditStepScoringOtp>>
        get() = otpStepLiveData
    val loading: LiveData<Boolean>
        get() = loadingLiveData
    val otpCount: LiveData<Int>
        get() = otpDigitCountLiveData

    /* otp sending status */
    val sendingState: LiveData<Boolean>
        get() = sendingLiveData
    /**
     * Exposes verifyingLiveData. It is false while a verify request runs and after
     * INVALID_KYC_OTP_ERROR, and true once verification succeeds or fails with another error.
     */
    val otpErrorVisible: LiveData<Boolean>
        get() = verifyingLiveData
    /**
     * Returns otpCode itself, not otpCodeSourceLiveData, so text written by the view feeds both
     * validity and error clearing.
     */
    val otpCodeSource: MutableLiveData<String>
        get() = otpCode
    val errorVisible: LiveData<Boolean>
        get() = errorVisibleLiveData

    /* otp code */
    val otpCodeValid: LiveData<Boolean>
        get() = otpCodeValidLiveData

    /* resend timer */
    val timerText: MutableLiveData<String>
        get() = timerTextLiveData
    /**
     * OtpCountdownTimer writes to this directly. It is separate from the otpButtonState property,
     * which only send and resend results update.
     */
    val timerState: MutableLiveData<OtpButtonState>
        get() = timerStateLiveData

    /* navigation id */
    val navigationId: LiveData<Int>
        get() = navigationIdLiveData

    /* request status */
    val requestInProgress: LiveData<Boolean>
        get() = requestInProgressLiveData

    /* params */
    /**
     * Navigation graph id to pop it from the backstack when it is time to navigate
     */
    var navGraphId = R.id.nav_graph_credit_step_scoring

    /**
     * Call this first: loadArgs fills supportInfo, cancelInfo and the digit count, which the
     * dialogs and validity read later.
     */
    fun start() {
        // MediatorLiveData.addSource rejects a source already added with a different observer.
        // Each call passes a new lambda, so the old registration must be removed before start can
        // run again.
        otpCodeSourceLiveData.removeSource(otpCode)

        requestInProgressLiveData.value = true
        startSendSms()
        loadArgs()
        loadUserProfile()

        otpCodeSourceLiveData.addSource(otpCode) {
            errorVisibleLiveData.value = false
        }
    }

    /**
     * Does nothing only if the value is null. An empty or short code is still sent to the verify
     * use case.
     */
    fun onSubmitClicked() {
        otpCode.value?.let {
            fireBase.track("Credit_OTP_Edameh_btn_Prsd")
            submitOtp(it)
        }
    }

    /**
     * Once the server reports no resends left, the button opens the support dialog instead of
     * requesting a new code.
     */
    fun onResendClicked() {
        if (otpButtonState.resendAvailable) requestResendSms()
        else showSupportDialog()
    }

    /**
     * Publishes the graph id for the view to observe and act on.
     */
    fun navigateBack2() {
        navigationIdLiveData.value = R.id.nav_graph_credit_step_scoring
    }

    /**
     * Missing support info gives a dialog with empty title and description.
     */
    fun showSupportDialog() {
        navigateDirections(
            NavGraphCreditStepScoringOtpDirections.supportDialog(
                NavModelCreditScoringSupportDialog(
                    title = supportInfo?.title ?: "",
                    description = supportInfo?.firstDescription ?: "",
                    keywords = emptyList()
                )
            )
        )
    }

    fun showCancelDialog() {
        navigateDirections(
            NavGraphCreditStepScoringOtpDirections.warningDialog(
                NavModelCreditScoringWarningDialog(
                    title = cancelInfo?.title ?: "",
                    header = cancelInfo?.header ?: "",
                    description = cancelInfo?.description ?: ""
                )
            )
        )
    }

    /**
     * Public entry point for sending the code; start() also calls it.
     */
    fun startSendSms() {
        requestSendSms()
    }

    /**
     * stepData is the source for the digit count and both dialog texts, and it is also republished
     * whole as a success resource.
     */
    private fun loadArgs() {
        otpStepLiveData.value = Resource.success(args.stepData)
        otpDigitCountLiveData.value = args.stepData.otpDigits

        supportInfo = args.stepData.supportInfo
        cancelInfo = args.stepData.cancelInfo
    }

    /**
     * Runs on the main dispatcher so the LiveData setters below can be called directly.
     */
    fun submitOtp(otp: String) = viewModelScope.launch(dispatchers.main()) {

        sendingLiveData.value = true
        loadingLiveData.value = true
        verifyingLiveData.value = false

        useCaseVerifyOtp.execute(
            RequestCreditStepScoringOtpVerifyDomain(
                creditId = args.token,
                otp = otp
            )
        ).collect {
            // Loading emissions leave sendingLiveData true; only terminal statuses clear it.
            if (it.status == Resource.Status.SUCCESS || it.status == Resource.Status.ERROR) sendingLiveData.value = false
            if (it.status == Resource.Status.SUCCESS) {
                // A success is acted on only when it carries data.
                it.data?.let {
                    loadingLiveData.value = false
                    verifyingLiveData.value = true
                    // Pops back to navGraphId but keeps it (inclusive false), so screens above it
                    // are removed when the success screen opens.
                    navigateDirections(
                        NavGraphCreditStepScoringOtpDirections.otpSuccess(
                            trackingCode = args.requestCode.orEmpty(),
                            otp = otp,
                            fundProviderCode = args.fundProviderCode,
                            creditId = args.token
                        ),
                        NavOptions
                            .Builder()
                            .setPopUpTo(navGraphId, false)
                            .build()
                    )
                }
            }
            // An error emission without an error object only clears sendingLiveData.
            if (it.status == Resource.Status.ERROR && it.error != null) {
                loadingLiveData.value = false
                verifyingLiveData.value = true
                postError(it)
                // Runs after postError, so the general error posting and the type-specific
                // handling both happen.
                handleErrorInfo(it.error)
            }
        }
    }

    /**
     * The string "EMPTY" in the args means no name was passed, so the profile is fetched instead.
     */
    fun loadUserProfile() = viewModelScope.launch {
        args.profileName.let {
            if (it != "EMPTY") profileNameLiveData.value = it
            else {
                // Removes the previous source before replacing it, so only the newest request
                // feeds userProfileLiveData.
                userProfileLiveData.removeSource(userProfileSource)
                userProfileSource = getProfileUseCase.execute(Unit)
                userProfileLiveData.addSource(userProfileSource) {
                    userProfileLiveData.value = it
                }
            }
        }
    }

    /**
     * Handles the error in the error info object.
     * The following types are defined.
     * - **[ErrorTypeDomain.INVALID_KYC_OTP_ERROR]**: Error feedback for the entered OTP is shown.
     * - **[ErrorTypeDomain.INVALID_KYC_GENERIC_ERROR]**: Error dialog built from the custom error model is shown.
     */
    private fun handleErrorInfo(error: ErrorInfoDomain?) {
        error?.let {
            // Error types other than the two listed produce no extra UI here.
            when (it.type) {
                ErrorTypeDomain.INVALID_KYC_GENERIC_ERROR -> {
                    // A generic error with no custom model shows nothing.
                    error.customErrorModelsModelsDomain?.let { customErrorModelsDomain ->
                        showErrorDialog(customErrorModelsDomain)
                    }
                }
                ErrorTypeDomain.INVALID_KYC_OTP_ERROR -> {
                    errorVisibleLiveData.value = true
                    verifyingLiveData.value = false
                }
                else -> {}
            }
        }
    }

    /**
     * Copies each field one to one into the navigation model the error dialog needs.
     */
    private fun showErrorDialog(customErrorModelsDomain: CustomErrorModelsDomain) {
        customErrorModelsDomain.let {
            val customErrorModelsNavModel = NavModelCreditScoringDialogError(
                title = it.title,
                imageId = it.imageId,
                firstDesc = it.firstDesc,
                secondDesc = it.secondDesc,
                buttonText = it.buttonText,
                pictorial = it.pictorial,
                terminate = it.terminate,
                color = it.color,
                coloredWords = it.coloredWords,
                underlinedWords = it.underlinedWords
            )
            navigateDirections(
                NavGraphCreditStepScoringOtpDirections.errorDialog(customErrorModelsNavModel)
            )
        }
    }

    private fun requestSendSms(): Job = viewModelScope.launch(dispatchers.main()) {
        useCaseRequestSendOtp.execute(token = args.token).collect {
            otpResponseFlow.value = it
            // Each emission clears one flag in turn. The first clears otpInProgress; later ones
            // clear configInProgress. So requestInProgress becomes false only from the second
            // emission onward.
            updateRequestState(
                if (otpInProgress.get())
                    RequestState.OTP_DONE
                else
                    RequestState.CONFIG_DONE
            )
            if (it.status == Resource.Status.ERROR) {
                // Passes a lambda that relaunches this same request as the retry action.
                checkForUnauthorized(it.toPair()) { requestSendSms() }
                postError(it)
                handleErrorInfo(it.error)
            } else if (it.status == Resource.Status.SUCCESS) {
                // With no server value, the countdown defaults to 120000 ms, two minutes, and
                // resend counts as unavailable.
                restartCountdown(it.data?.otpCountDown ?: 120000, it.data?.resendAvailable ?: false)
                // restartCountdown only creates the timer; it must be started here.
                timer?.start()
                otpResponseFlow.value = it
                // Updates resendAvailable, which onResendClicked reads to choose between resending
                // and the support dialog.
                otpButtonState = otpButtonState.copy(
                    resendAvailable = it.data?.resendAvailable ?: false,
                    clickEnabled = false
                )
            }
        }
    }

    /**
     * Unlike the first send, this only ever clears the OTP flag and never touches
     * configInProgress.
     */
    private fun requestResendSms(): Job = viewModelScope.launch(dispatchers.main()) {
        useCaseRequestResendOtp.execute(args.token).collect {
            otpResponseFlow.value = it
            if (otpInProgress.get())
                updateRequestState(RequestState.OTP_DONE)
            if (it.status == Resource.Status.ERROR) {
                checkForUnauthorized(it.toPair()) { requestResendSms() }
                postError(it)
                handleErrorInfo(it.error)
            } else if (it.status == Resource.Status.SUCCESS) {
                restartCountdown(it.data?.otpCountDown ?: 120000, it.data?.resendAvailable ?: false)
                timer?.start()
                otpResponseFlow.value = it
                otpButtonState = otpButtonState.copy(
                    resendAvailable = it.data?.resendAvailable ?: false,
                    clickEnabled = false
                )
            }
        }
    }

    /**
     * Serializes flag updates so the combined value is computed from a consistent pair.
     */
    @Synchronized
    private fun updateRequestState(request: RequestState) {
        when (request) {
            RequestState.OTP_IN_PROGRESS -> otpInProgress.set(true)
            RequestState.OTP_DONE -> otpInProgress.set(false)
            RequestState.CONFIG_IN_PROGRESS -> configInProgress.set(true)
            RequestState.CONFIG_DONE -> configInProgress.set(false)
        }
        // True while either flag is set. For example, OTP done with config pending still reports
        // true.
        requestInProgressLiveData.value = configInProgress.get() || otpInProgress.get()
    }

    /**
     * Cancels the old timer first, so two timers never write to the same LiveData.
     */
    private fun restartCountdown(timeInMillis: Long, resend: Boolean) {
        timer?.cancel()
        timer = OtpCountdownTimer(
            timeInMillis,
            this,
            resend
        )
    }

    /**
     * Cancels the timer, which holds a reference to this ViewModel and would otherwise keep
     * ticking after it is cleared.
     */
    override fun onCleared() {
        timer?.cancel()
        super.onCleared()
    }

    /**
     * Being nested in the ViewModel, it can set the ViewModel's private LiveData directly. It
     * ticks once per second.
     */
    class OtpCountdownTimer(
        timeInMillis: Long,
        private val scoring: ViewModelOtpCreditStepScoring,
        private val resend: Boolean
    ) : CountDownTimer(timeInMillis, 1000L) {

        /**
         * Enables the button at the end. Whether it allows a resend depends on the resend value
         * captured when the timer was built.
         */
        override fun onFinish() {
            scoring.timerStateLiveData.value = OtpButtonState(
                resendAvailable = resend,
                clickEnabled = true
            )
        }

        /**
         * Converts milliseconds to whole seconds for formatting. For example, 90000 ms gives 90,
         * which DateUtils shows as "01:30".
         */
        override fun onTick(millisUntilFinished: Long) {
            scoring.timerStateLiveData.value = OtpButtonState(resend, false)
            scoring.timerTextLiveData.value = DateUtils.formatElapsedTime(millisUntilFinished / 1000)
        }
    }

}
