/*
 * Drives one credit scoring step, from loading its scoring config to moving on to the next screen.
 * The config loads once at creation. The screen calls retryCreditScoreInit to start the score
 * init, and a successful init fetches the user profile. A successful profile then navigates either
 * to the OTP screen or past it, depending on the config's needOtp flag. All of these read
 * scoringConfigState, so the config should have loaded before init succeeds. The button flows
 * merge the loading and success states of these requests. The credit profile comes through a
 * MediatorLiveData whose source is replaced on each request.
 */
package com.prisalin.app.android.ui.credit.scoring

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavOptions
import com.prisalin.app.android.R
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.isLoading
import com.prisalin.mini_domain.model.isSuccess
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.credit.ResponseCreditProfileDomain
import com.prisalin.mini_domain.model.credit.scoringStep.ResponseCreditScoreInitDomain
import com.prisalin.mini_domain.model.credit.scoringStep.ResponseCreditScoringConfigDomain
import com.prisalin.mini_domain.model.credit.scoringStep.ResponseCreditScoringConfigItemsDomain
import com.prisalin.mini_domain.model.creditScoring.ResponseMainCreditScoringDomain
import com.prisalin.mini_domain.model.user.ResponseGetUserProfileDomain
import com.prisalin.navigation.model.credit.scoreStep.NavModelCreditStepScoringOtp
import com.prisalin.navigation.model.credit.scoreStep.NavModelCreditStepScoringOtpCancelInfo
import com.prisalin.navigation.model.credit.scoreStep.NavModelCreditStepScoringOtpSupportInfo
import dx.UseCaseFetchUserProfileInfo
import com.prisalin.app.android.ui.credit.scoring.FragmentCreditScoringStepDirections
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.base.dispatchers.DispatcherProvider
import credit.CreditProfileUseCase
import com.prisalin.app.android.analytics.AnalyticsTracker
import yv.CreditScoreInitUseCase
import yv.CreditVolunteerRemote

/**
 * stepOrder is passed as fundProviderCode to both navigation targets, and a negative value makes
 * getCreditProfile do nothing.
 */
class ViewModelCreditScoringStep(
    private val userProfileUseCase: UseCaseFetchUserProfileInfo,
    private val creditProfileUseCase: CreditProfileUseCase,
    private val scoringConfigUseCase: CreditVolunteerRemote,
    private val creditScoreInitUseCase: CreditScoreInitUseCase,
    private val dispatchers: DispatcherProvider,
    private val fireBase: AnalyticsTracker,
    private val stepOrder: Int,
    private val creditId: String,
    private val insider: AnalyticsTracker,
    private val metrix: AnalyticsTracker
) : ViewModelBase() {

    /**
     * Stays null until loadUserInfo first emits, and a null value counts as not loading in
     * isButtonLoading.
     */
    private val userProfileState = MutableStateFlow<Resource<ResponseGetUserProfileDomain>?>(null)

    /**
     * Forwards only non-null data from whichever source getCreditProfile attached last.
     */
    private val creditProfileLive = MediatorLiveData<ResponseCreditProfileDomain>()
    val creditProfile: LiveData<ResponseCreditProfileDomain> = creditProfileLive
    private var creditProfileLiveSource: LiveData<Resource<ResponseCreditProfileDomain>> =
        MutableLiveData()

    private val mainCreditScoringLive = MediatorLiveData<ResponseMainCreditScoringDomain>()

    private var mainCreditScoringLiveSource: LiveData<Resource<ResponseMainCreditScoringDomain>> =
        MutableLiveData()

    /**
     * Null until loadScoringConfig emits. Navigation reads its current value at the moment the
     * profile succeeds, not at the moment it is emitted.
     */
    private val scoringConfigState =
        MutableStateFlow<Resource<ResponseCreditScoringConfigDomain>?>(null)
    val scoringConfig: StateFlow<Resource<ResponseCreditScoringConfigDomain>?>
        get() = scoringConfigState

    private val creditScoreInitState =
        MutableStateFlow<Resource<ResponseCreditScoreInitDomain>?>(null)
    val creditScoreInit: StateFlow<Resource<ResponseCreditScoreInitDomain>?>
        get() = creditScoreInitState

    private val buttonStateLive = MutableLiveData<Boolean>()

    val buttonStateEx: LiveData<Boolean> get() = buttonStateLive
    val getUserProfileState: StateFlow<Resource<ResponseGetUserProfileDomain>?>
        get() = userProfileState

    /**
     * Stays true while either request is loading. For example, init SUCCESS with profile LOADING
     * gives true, and init null with profile null gives false.
     */
    val isButtonLoading: Flow<Boolean> =
        combine(creditScoreInitState, userProfileState) { creditScoreInitState, userProfile ->
            creditScoreInitState?.isLoading() == true || userProfile?.isLoading() == true
        }

    /**
     * Enabled only when nothing is loading and the config has succeeded. A null or failed config
     * keeps the button disabled even when idle.
     */
    val isButtonEnable: Flow<Boolean> = combine(
        isButtonLoading,
        scoringConfigState
    ) { anyLoading, scoringConfigState ->
        !anyLoading && scoringConfigState?.isSuccess() == true
    }

    /**
     * Collects on the io dispatcher and stores every emission before error handling. An
     * unauthorized result relaunches this whole request. Only a SUCCESS carrying data passes its
     * trackingCode on, so a success without data navigates nowhere.
     */
    private fun creditScoreInit(): Job = viewModelScope.launch(dispatchers.io()) {
        creditScoreInitUseCase(creditId).collect {
            creditScoreInitState.value = it
            postError(it)
            checkForUnauthorized(it.toPair()) { creditScoreInit() }

            if (it.status == Resource.Status.SUCCESS) {
                it.data?.let { data ->
                    loadUserInfo(data.trackingCode)
                }
            }
        }
    }

    init {
        // Starting the config here gives it the best chance to finish before needOtp is checked.
        loadScoringConfig()
    }

    private fun loadScoringConfig(): Job = viewModelScope.launch {
        scoringConfigUseCase(Unit).collect {
            scoringConfigState.value = it
            postError(it)
            // An unauthorized result re-runs the same load, which starts a new collection.
            checkForUnauthorized(it.toPair()) { loadScoringConfig() }
        }
    }

    private fun loadUserInfo(trackingCode: String): Job = viewModelScope.launch {

        userProfileUseCase(Unit).collect { userProfileRes ->

            postError(userProfileRes)

            // A retry after unauthorized keeps the same trackingCode, so navigation still targets
            // the original request.
            checkForUnauthorized(userProfileRes.toPair()) { loadUserInfo(trackingCode) }

            userProfileState.value = userProfileRes

            // Only the ERROR status logs this analytics event; the error itself is already posted
            // above.
            if (userProfileRes.status == Resource.Status.ERROR)
                fireBase.logEvent("Credit_Err_Msg")

            if (userProfileRes.status == Resource.Status.SUCCESS) {

                // If the config is still null or failed at this point, needOtp is false and the
                // flow skips OTP. For example, config state null gives needOtp false, which calls
                // navigateWithoutOtp.
                val needOtp = scoringConfigState.value?.data?.needOtp == true

                if (!needOtp) {
                    navigateWithoutOtp(trackingCode)
                } else {
                    // A missing profile or cell number becomes an empty string rather than
                    // blocking navigation.
                    navigateWithOtp(trackingCode, userProfileRes.data?.userDetail?.cellNumber ?: "")
                }
            }
        }
    }

    private fun navigateWithOtp(trackingCode: String, cellNumber: String) {
        // Without config data there is nothing to build the OTP screen from, so it returns without
        // navigating.
        val scoringConfig = scoringConfigState.value?.data ?: return

        val otp = NavModelCreditStepScoringOtp(
            supportInfo = NavModelCreditStepScoringOtpSupportInfo(
                title = scoringConfig.supportInfo.title,
                firstDescription = scoringConfig.supportInfo.firstDescription,
                secondDescription = scoringConfig.supportInfo.secondDescription,
                buttonText = scoringConfig.supportInfo.buttonText,
                pictorial = scoringConfig.supportInfo.pictorial
            ),
            cancelInfo = NavModelCreditStepScoringOtpCancelInfo(
                title = scoringConfig.cancelInfo.title,
                header = scoringConfig.cancelInfo.header,
                description = scoringConfig.cancelInfo.description,
                descriptionColor = scoringConfig.cancelInfo.descriptionColor,
                buttonText = scoringConfig.cancelInfo.buttonText,
                rejectButtonText = scoringConfig.cancelInfo.rejectButtonText,
            ),
            otpDigits = scoringConfig.otpLength
        )

        // Argument names differ from their sources: trackingCode goes in as requestCode, creditId
        // as token, and the cell number as profileName.
        navigateDirections(
            directions = FragmentCreditScoringStepDirections.toOtp(
                stepData = otp,
                fundProviderCode = stepOrder,
                requestCode = trackingCode,
                token = creditId,
                profileName = cellNumber,
            ),
            navOptions = NavOptions.Builder() // Pop the back stack up to the main credit scoring screen
                .setPopUpTo(R.id.fragment_main_credit_step_scoring, false)
                .build()
        )
    }

    private fun navigateWithoutOtp(trackingCode: String) {
        navigateDirections(
            directions = FragmentCreditScoringStepDirections.toWithoutOtp(
                trackingCode,
                fundProviderCode = stepOrder,
                creditId = creditId
            ),
        )
    }

    /**
     * Opens the item's link in the web screen, labelled with the item's description label.
     */
    fun onScoringItemClick(item: ResponseCreditScoringConfigItemsDomain) {
        navigateDirections(
            FragmentCreditScoringStepDirections.toWeb(item.linkUrl, item.description.linkLabel)
        )
    }

    /**
     * Logging runs in a launched coroutine while navigateBack runs right away, so navigation does
     * not wait for the event.
     */
    fun EmitOnBack() {
        viewModelScope.launch(dispatchers.main()) {
            fireBase.logEvent("Credit_Close_btn_Prsd")
        }
        navigateBack()
    }

    /**
     * The source is removed before it is replaced so that an older request can no longer update
     * creditProfileLive. Emissions with null data keep the last value but still post their error.
     */
    fun getCreditProfile() = viewModelScope.launch(dispatchers.main()) {
        if (stepOrder < 0)
            return@launch
        creditProfileLive.removeSource(creditProfileLiveSource)
        withContext(dispatchers.main()) {
            creditProfileLiveSource = creditProfileUseCase.invoke(Unit)
        }
        creditProfileLive.addSource(creditProfileLiveSource) {
            it.data?.let { data ->
                creditProfileLive.value = data
            }
            postError(it)
        }
    }

    /**
     * Each call launches a fresh init collection; a success then repeats the profile fetch and
     * navigation.
     */
    fun retryCreditScoreInit() {
        creditScoreInit()
    }
}
