/*
 * Runs the OTP step of a credit-score inquiry. start() fires three loads in parallel: the OTP SMS
 * request, the inquiry config and the phone number or profile. A combined busy flag stays on until
 * both the OTP and config requests answer. Every request follows the same pattern: remove the old
 * LiveData source from its MediatorLiveData, get a fresh LiveData from the use case (on the IO
 * dispatcher where one is used), then add it back as a source on main. A countdown timer controls
 * when resend becomes possible. submitOtp fetches the credit result and maps it into navigation
 * models for the detail screen; onCleared stops the timer and detaches the forever observer.
 */
package com.prisalin.creditscroing.ui.otp

import android.os.CountDownTimer
import android.text.format.DateUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavOptions
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.ErrorInfoDomain
import com.prisalin.mini_domain.model.ErrorTypeDomain
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.creditScoring.CancelInfoDtoDomain
import com.prisalin.mini_domain.model.creditScoring.CustomErrorModelsDomain
import com.prisalin.mini_domain.model.creditScoring.RequestCreditScoringOtpDomain
import com.prisalin.mini_domain.model.creditScoring.ResponseCreditScoreInquiryConfigDomain
import com.prisalin.mini_domain.model.creditScoring.ResponseCreditScoringOtpDomain
import com.prisalin.mini_domain.model.creditScoring.SupportInfoDtoDomain
import com.prisalin.mini_domain.model.credit_scoring.RequestCreditScoreResultDomain
import com.prisalin.mini_domain.model.credit_scoring.ResponseCreditDetailDomain
import com.prisalin.mini_domain.model.user.ResponseUserProfileDomain
import com.prisalin.mini_domain.usecase.creditScoring.UseCaseCreditScoringOtpConfig
import com.prisalin.navigation.model.creditScoring.ContractDomain
import com.prisalin.navigation.model.creditScoring.NavGraphCreditDetailDomain
import com.prisalin.navigation.model.creditScoring.NavModelChequeStatus
import com.prisalin.navigation.model.creditScoring.NavModelCreditScoringDialogError
import com.prisalin.navigation.model.creditScoring.NavModelCreditScoringSupportDialog
import com.prisalin.navigation.model.creditScoring.NavModelCreditScoringWarningDialog
import com.prisalin.navigation.model.creditScoring.NavModelScore
import com.prisalin.navigation.model.creditScoring.NavModelSpectrum
import com.prisalin.navigation.model.creditScoring.NavModelSummary
import com.prisalin.navigation.model.creditScoring.PersonalDetailDomain
import profile.GetProfileUseCase
import fs.FlowConstants
import com.prisalin.app.android.NavGraphCreditScoringOtpDirections
import os.ResendState
import app.base.dispatchers.DispatcherProvider
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.prisalin.app.android.analytics.AnalyticsTracker
import zv.RequestOtpUseCase
import zv.CreditScoreResultUseCase

class ViewModelOtpCreditScoring(
    private val getProfileUseCase: GetProfileUseCase,
    private val useCaseCreditScoreResult: CreditScoreResultUseCase,
    private val dispatchers: DispatcherProvider,
    private val fireBase: AnalyticsTracker,
    private val useCaseRequestOtp: RequestOtpUseCase,
    private val useCaseCreditScoringOtpConfig: UseCaseCreditScoringOtpConfig,
    private val flowId: Int,
    private val trackingCode: String,
    private val phoneNumber: String,
    private val creditId: String
) : ViewModelBase() {

    /**
     * Set only when the config request succeeds, so both stay null until then; the dialog methods
     * fall back to empty strings.
     */
    var supportInfo: SupportInfoDtoDomain? = null
    var cancelInfo: CancelInfoDtoDomain? = null

    /**
     * Replaced by each startCountDown call and cancelled there and in onCleared, so at most one
     * countdown drives the resend state.
     */
    private var timer: CountDownTimer? = null

    private val userProfileLive = MediatorLiveData<Resource<ResponseUserProfileDomain>>()
    /**
     * Starts as an empty MutableLiveData so the first removeSource call has a real object to
     * remove; the same holds for the other source fields below.
     */
    private var userProfileSource: LiveData<Resource<ResponseUserProfileDomain>> =
        MutableLiveData()
    private val maskedPhoneLive = MediatorLiveData<String>()
    private val otpResultLive = MediatorLiveData<Resource<ResponseCreditScoringOtpDomain>>()
    private var submitSource: LiveData<Resource<ResponseCreditScoringOtpDomain>> = MutableLiveData()

    private val configLive = MediatorLiveData<Resource<ResponseCreditScoreInquiryConfigDomain>>()
    private var configSource: LiveData<Resource<ResponseCreditScoreInquiryConfigDomain>> =
        MutableLiveData()

    private val creditDetailLive = MediatorLiveData<Resource<ResponseCreditDetailDomain>>()
    private var submitResultSource: LiveData<Resource<ResponseCreditDetailDomain>> =
        MutableLiveData()

    private val submitBusyLive = MutableLiveData<Boolean>()
    private val otpDigitsLive = MutableLiveData<Int>()
    private val loadingMutable = MutableLiveData<Boolean>()
    private val submitFinishedLive = MutableLiveData<Boolean>()

    /**
     * Exists only so its addSource callback, which clears errorFlag whenever the typed code
     * changes, actually runs. The empty observer keeps it active, and the mediator itself never
     * holds a value.
     */
    private val otpCodeMediator = MediatorLiveData<String>()
    private val otpCodeObserver = Observer<String> { }
    private val errorFlag = MutableLiveData<Boolean>()
    val otpCodeLive = MutableLiveData("")
    /**
     * Reads the digit count each time the code changes: before config arrives the minimum is 4, so
     * "1234" is valid; with a configured 5 it is not. A later config update only takes effect on
     * the next edit.
     */
    private val otpValidLive: LiveData<Boolean> =
        otpCodeLive.map { it.length >= (otpDigitsLiveData.value ?: 4) }

    val countDownText = MutableLiveData<String>()

    val resendStateLive = MutableLiveData<ResendState>()
    /**
     * Plain copy of the last resend state that onResendClicked reads; the timer and the OTP
     * callback replace it.
     */
    var resendState = ResendState(isVisible = false, isEnabled = true)

    private val resendCountMutable = MutableLiveData<Int>()

    /**
     * Both flags start true, so busy stays true until both the OTP and the config request have
     * answered.
     */
    @Volatile
    private var otpBusyFlag = AtomicBoolean(true)

    @Volatile
    private var configBusyFlag = AtomicBoolean(true)

    private val busyLive = MutableLiveData<Boolean>()

    /**
     * Used as the popUpTo destination when navigating to the credit detail screen.
     */
    var flowIdValue: Int = FlowConstants.DEFAULT

    val otpDigitsLiveData: LiveData<Int>
        get() = otpDigitsLive

    val maskedPhone: LiveData<String>
        get() = maskedPhoneLive

    val userProfile: LiveData<Resource<ResponseUserProfileDomain>>
        get() = userProfileLive

    val otpLive: LiveData<Resource<ResponseCreditScoringOtpDomain>>
        get() = otpResultLive

    val otpValid: LiveData<Boolean>
        get() = otpValidLive

    val busy: LiveData<Boolean>
        get() = busyLive

    val submitBusy: LiveData<Boolean>
        get() = submitBusyLive

    val submitFinished: LiveData<Boolean>
        get() = submitFinishedLive

    val resendCountLive: LiveData<Int>
        get() = resendCountMutable

    val loadingLive: LiveData<Boolean>
        get() = loadingMutable

    val creditDetailSource: LiveData<Resource<ResponseCreditDetailDomain>>
        get() = creditDetailLive

    val configResult: LiveData<Resource<ResponseCreditScoreInquiryConfigDomain>>
        get() = configLive

    val errorLive: LiveData<Boolean>
        get() = errorFlag

    /**
     * Only two error types get extra handling: a generic KYC error with a custom model opens the
     * error dialog, and an OTP error raises errorFlag and clears submitFinished. Every other type,
     * or a null error, is left to the caller's postError.
     */
    private fun handleError(errorInfo: ErrorInfoDomain?) {
        when (errorInfo?.type) {
            ErrorTypeDomain.INVALID_KYC_GENERIC_ERROR -> errorInfo?.customErrorModelsModelsDomain?.let { showCustomError(it) }
            ErrorTypeDomain.INVALID_KYC_OTP_ERROR -> {
                errorFlag.value = true
                submitFinishedLive.value = false
            }

            else -> {}
        }
    }

    /**
     * Copies the custom error fields, in order, into the error dialog's navigation model.
     */
    private fun showCustomError(customErrorModels: CustomErrorModelsDomain) {
        customErrorModels.run {
            navigateDirections(
                NavGraphCreditScoringOtpDirections.dialogError(
                    NavModelCreditScoringDialogError(
                        title,
                        imageId,
                        firstDesc,
                        secondDesc,
                        buttonText,
                        pictorial,
                        terminate,
                        color,
                        coloredWords,
                        underlinedWords
                    )
                )
            )
        }
    }

    /**
     * Removing the old source first stops emissions from a previous request reaching otpResultLive
     * once submitSource is reassigned.
     */
    private fun requestRetrySendSms(resend: Boolean): Job = viewModelScope.launch(dispatchers.main()) {
        otpResultLive.removeSource(submitSource)
        withContext(dispatchers.io()) {
            submitSource = useCaseRequestOtp.invoke(
                RequestCreditScoringOtpDomain(
                    trackingCode, resend
                )
            )
        }
        otpResultLive.addSource(submitSource) {
            // Only start() sets the OTP flag to true, so only the first answer clears it; a later
            // resend never turns busy back on.
            if (otpBusyFlag.get())
                setRequestState(RequestState.OTP_DONE)
            if (it.status != Resource.Status.ERROR) {
                // Falls back to 120000 ms, a two-minute countdown, when the response has no
                // countdown value.
                val timeout = it.data?.otpCountDown ?: 120000L

                startCountDown(
                    timeout,
                    it.data?.resendAvailable ?: false
                )
                // startCountDown only builds the timer, which cancels any earlier one, so it must
                // be started here.
                timer?.start()
                // otpResultLive receives only non-error resources; errors go through postError and
                // handleError instead.
                otpResultLive.value = it
                // Resend stays disabled until the timer's onFinish enables it; visibility follows
                // the server's resendAvailable flag.
                resendState = resendState.copyWith(
                    isVisible = it.data?.resendAvailable ?: false,
                    isEnabled = false
                )
            } else {
                // The retry lambda repeats the same request with the same resend flag.
                checkForUnauthorized(it.toPair()) { requestRetrySendSms(resend) }
                postError(it)
                handleError(it.error)
            }
        }
    }

    /**
     * Busy is the OR of both flags. For example, after OTP_DONE with config still in progress,
     * busy stays true. Setting busyLive.value requires the main thread, which every caller here is
     * on.
     */
    @Synchronized
    private fun setRequestState(requestState: RequestState) {
        when (requestState) {
            RequestState.OTP_IN_PROGRESS -> otpBusyFlag.set(true)
            RequestState.OTP_DONE -> otpBusyFlag.set(false)
            RequestState.CONFIG_IN_PROGRESS -> configBusyFlag.set(true)
            RequestState.CONFIG_DONE -> configBusyFlag.set(false)
        }
        busyLive.value = otpBusyFlag.get() || configBusyFlag.get()
    }

    /**
     * Cancelling first keeps an older timer from ticking over the new one.
     */
    private fun startCountDown(timeOutMillis: Long, resendEnabled: Boolean) {
        timer?.cancel()
        timer = OtpCountDownTimer(timeOutMillis, resendEnabled == true)
    }

    /**
     * Same remove, fetch on IO, re-add pattern as the OTP request; the retry lambda calls this
     * whole method again.
     */
    private fun launchCreditScoringInquiryConfig(): Job = viewModelScope.launch(dispatchers.main()) {
        configLive.removeSource(configSource)
        withContext(dispatchers.io()) {
            configSource = useCaseCreditScoringOtpConfig.invoke(Unit)
        }
        configLive.addSource(configSource) {
            // The unauthorized check runs for every status; a SUCCESS or an ERROR clears the config
            // busy flag, and only a SUCCESS stores the support and cancel info.
            checkForUnauthorized(it.toPair()) { launchCreditScoringInquiryConfig() }
            if (configBusyFlag.get() &&
                (it.status == Resource.Status.SUCCESS || it.status == Resource.Status.ERROR))
                setRequestState(RequestState.CONFIG_DONE)
            if (it.status == Resource.Status.SUCCESS) {
                configLive.value = it
                // Falls back to 5 digits when a successful config has no otpDigits value.
                otpDigitsLive.value = it.data?.otpDigits ?: 5
                supportInfo = it.data?.supportInfo
                cancelInfo = it.data?.cancelInquiryInfo
            }
        }

    }

    /**
     * Ticks once per second. onTick keeps resend disabled and shows the remaining time; for
     * example, 119500 ms becomes 119 seconds by integer division, which formats as "01:59".
     */
    inner class OtpCountDownTimer(
        timeOutMillis: Long,
        private val resendEnabled: Boolean
    ) :
        CountDownTimer(timeOutMillis, 1000L) {

        override fun onFinish() {
            // Updates both the stored state that onResendClicked checks and the observable one.
            resendState = ResendState(isVisible = resendEnabled, isEnabled = true)
            resendStateLive.value = resendState
        }

        override fun onTick(millisUntilFinished: Long) {
            resendStateLive.value = ResendState(isVisible = resendEnabled, isEnabled = false)
            countDownText.value =
                DateUtils.formatElapsedTime(millisUntilFinished / 1000)
        }
    }


    private enum class RequestState {
        OTP_IN_PROGRESS,
        OTP_DONE,
        CONFIG_IN_PROGRESS,
        CONFIG_DONE,
    }

    /**
     * Removing otpCodeLive first lets start() run again without adding the same source twice with
     * a different observer, which MediatorLiveData rejects. Both busy flags are raised before any
     * request launches, so no answer can clear busy early.
     */
    fun start() {
        otpCodeMediator.removeSource(otpCodeLive)
        setRequestState(RequestState.OTP_IN_PROGRESS)
        setRequestState(RequestState.CONFIG_IN_PROGRESS)
        retrySendSms()
        launchCreditScoringInquiryConfig()
        launchUserProfile()
        otpCodeMediator.addSource(otpCodeLive) {
            errorFlag.value = false
        }
        otpCodeMediator.observeForever(otpCodeObserver)
    }

    /**
     * Shows empty text until config has loaded, and passes an empty list as the third dialog
     * argument.
     */
    fun showSupportDialog() {
        val supportTitle: String = supportInfo?.title ?: ""
        val supportDescription: String = supportInfo?.description ?: ""
        navigateDirections(
            NavGraphCreditScoringOtpDirections.supportDialog(
                info = (NavModelCreditScoringSupportDialog(
                    supportTitle,
                    supportDescription,
                    listOf<String>()
                ))
            )
        )
    }

    fun showCancelDialog() {
        // Each missing cancel field becomes an empty string, so the dialog opens even before
        // config arrives.
        val cancelTitle = cancelInfo?.title ?: ""
        val cancelHeader = cancelInfo?.header ?: ""
        val cancelDescription = cancelInfo?.description ?: ""
        navigateDirections(
            NavGraphCreditScoringOtpDirections.warningDialog(
                info = NavModelCreditScoringWarningDialog(
                    cancelTitle,
                    cancelHeader,
                    cancelDescription
                )
            )
        )
    }

    /**
     * Sets the resend count back to FlowConstants.DEFAULT; it is called from the toolbar back
     * action.
     */
    fun resetResendCount() {
        resendCountMutable.value = FlowConstants.DEFAULT
    }

    /**
     * Tracks the analytics event and submits whenever a code value exists; it does not check
     * otpValid itself.
     */
    fun onSubmitClicked() {
        otpCodeLive.value?.also {
            fireBase.trackEvent("Credit_OTP_Edameh_btn_Prsd")
            submitOtp(it)
        }
    }

    /**
     * Requests a resend only when the stored state allows it; otherwise it opens the support
     * dialog.
     */
    fun onResendClicked() {
        if (resendState.isAvailable) requestRetrySendSms(true)
        else showSupportDialog()

    }

    /**
     * Sends the first OTP request, with resend false; start() calls it.
     */
    fun retrySendSms() {
        requestRetrySendSms(false)
    }

    /**
     * Loading and busy are raised and submitFinished is cleared before the request. Any later
     * emission, whatever its status, clears loading and busy and marks the submit finished. An OTP
     * error then sets submitFinished back to false through handleError.
     */
    fun submitOtp(otp: String) = viewModelScope.launch(dispatchers.main()) {
        loadingMutable.value = true
        submitBusyLive.value = true
        submitFinishedLive.value = false
        creditDetailLive.removeSource(submitResultSource)
        withContext(dispatchers.io()) {
            submitResultSource = useCaseCreditScoreResult.invoke(
                RequestCreditScoreResultDomain(
                    trackingCode, otp
                )
            )
        }
        creditDetailLive.addSource(submitResultSource) {
            loadingMutable.value = false
            submitBusyLive.value = false
            submitFinishedLive.value = true
            // A success with null data does nothing; otherwise the response is copied field by
            // field into navigation models.
            if (it.status == Resource.Status.SUCCESS) {
                it.data?.run {
                    navigateDirections(
                        directions = NavGraphCreditScoringOtpDirections.creditDetail(
                            trackingCode,
                            otp,
                            null,
                            NavGraphCreditDetailDomain(
                                chequeStatus = NavModelChequeStatus(
                                    chequeStatus.status, chequeStatus.color
                                ),
                                contracts = contracts.map {
                                    // Each domain contract maps one-to-one to a ContractDomain,
                                    // keeping the list order.
                                    ContractDomain(
                                        creditorImage = it.creditorImage,
                                        creditorName = it.creditorName,
                                        end = it.end,
                                        instalments = it.instalments,
                                        outstandingDebt = it.outstandingDebt,
                                        outstandingNumOfInstallments = it.outstandingNumOfInstallments,
                                        start = it.start,
                                        totalDebt = it.totalDebt,
                                        totalNumOfInstallments = it.totalNumOfInstallments
                                    )
                                },
                                notes = notes,
                                personalDetail = PersonalDetailDomain(
                                    address = personalDetail.address,
                                    birthDate = personalDetail.birthDate,
                                    birthPlace = personalDetail.birthPlace,
                                    cellNumber = personalDetail.cellNumber,
                                    fatherName = personalDetail.fatherName,
                                    firstName = personalDetail.firstName,
                                    gender = personalDetail.gender,
                                    lastName = personalDetail.lastName,
                                    maritalStatus = personalDetail.maritalStatus,
                                    nationalCode = personalDetail.nationalCode,
                                    phones = personalDetail.phones
                                ),
                                summary = NavModelSummary(
                                    creditScore = summary.creditScore,
                                    icsScore = summary.icsScore,
                                    score = summary.score,
                                    scores = summary.scores.map {
                                        NavModelScore(
                                            it.title,
                                            it.value
                                        )
                                    },
                                    totalScore = summary.totalScore.run {
                                        // The total score becomes a single NavModelScore built
                                        // from its title and value.
                                        NavModelScore(
                                            title,
                                            value
                                        )
                                    },
                                    spectrum = summary.spectrum.map {
                                        NavModelSpectrum(
                                            it.color, it.max, it.min, it.riskDesc, it.scoreDesc
                                        )
                                    }
                                ),
                                trackingCode = trackingCode,
                                details = details
                            ),
                            flowId,
                            creditId
                        ),
                        navOptions = NavOptions.Builder().setPopUpTo(flowIdValue, false).build()
                    )
                }
            } else {
                postError(it)
                handleError(it.error)
            }
        }
    }


    /**
     * The literal "EMPTY" means no phone number was passed in; only then is the profile fetched.
     * This launch uses viewModelScope's default dispatcher and calls the use case without
     * switching to IO, unlike the other requests.
     */
    fun launchUserProfile() = viewModelScope.launch {
        if (phoneNumber != "EMPTY") maskedPhoneLive.value = phoneNumber
        else {
            userProfileLive.removeSource(userProfileSource)
            userProfileSource = getProfileUseCase.invoke(Unit)
            userProfileLive.addSource(userProfileSource) {
                userProfileLive.value = it
            }
        }
    }
    /**
     * The toolbar path only resets the resend count; any other back press navigates back.
     */
    fun onBackPressed(fromToolBar: Boolean) {
        if (fromToolBar) resetResendCount()
        else navigateBack()
    }

    /**
     * Cancelling the timer stops ticks after clearing, and removing the observer releases the
     * forever observation that start() added.
     */
    override fun onCleared() {
        timer?.cancel()
        otpCodeMediator.removeObserver(otpCodeObserver)
        super.onCleared()
    }
}
