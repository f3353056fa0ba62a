/*
 * Drives the credit scoring screen: it loads the user profile and scoring configs at creation,
 * loads the credit profile on request, posts the national code, and then requests pay info for the
 * returned tracking code. Each request follows the same swap pattern on a MediatorLiveData. The
 * old source is removed, the use case result replaces the source field, and the new source is
 * added, so only the newest request feeds observers. Button state is derived from the loading
 * flag, the pay info status and whether the credit profile holds a non-empty national code.
 * Analytics events are sent to three trackers at each step.
 */
package com.prisalin.creditscroing.ui.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavOptions
import com.prisalin.common.utils.combineLiveData
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.Resource.Status
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.credit.ResponseCreditProfileDomain
import com.prisalin.mini_domain.model.creditScoring.CreditScoringHistory
import com.prisalin.mini_domain.model.creditScoring.RequestCreditScoringGetPayInfo
import com.prisalin.mini_domain.model.creditScoring.ResponseCreditScoringConfigDomain
import com.prisalin.mini_domain.model.creditScoring.ResponseCreditScoringGetPayInfoDomain
import com.prisalin.mini_domain.model.creditScoring.ResponseMainCreditScoringDomain
import com.prisalin.mini_domain.model.creditScoring.ResponsePostNationalCodeDomain
import com.prisalin.mini_domain.model.user.ResponseUserProfileDomain
import com.prisalin.mini_domain.usecase.creditScoring.UseCaseCreditScoringGetPayInfo
import com.prisalin.mini_domain.usecase.creditScoring.UseCasePostNationalCode
import com.prisalin.common.utils.Event
import profile.GetProfileUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.prisalin.app.android.MainCreditScoringDirections
import navgraph.DestinationIds
import app.base.dispatchers.DispatcherProvider
import credit.CreditProfileUseCase
import com.prisalin.app.android.analytics.AnalyticsTracker
import creditscoring.CreditScoringConfigUseCase
import com.prisalin.mini_domain.usecase.creditScoring.UseCaseMainCreditScoring
import com.prisalin.mini_domain.usecase.creditScoring.UseCaseGetCreditScoringOnBoardingState

/**
 * A negative requestId skips fetchCreditProfile entirely and skips the second back navigation in
 * onPaymentResult.
 */
class ViewModelMainCreditScoring(
    private val getProfileUseCase: GetProfileUseCase,
    private val getMainUseCase: UseCaseMainCreditScoring,
    private val getCreditProfile: CreditProfileUseCase,
    private val postNationalCodeUseCase: UseCasePostNationalCode,
    private val getOnBoardingState: UseCaseGetCreditScoringOnBoardingState,
    private val useCaseCreditScoringConfig: CreditScoringConfigUseCase,
    private val useCaseGetPayInfo: UseCaseCreditScoringGetPayInfo,
    private val dispatchers: DispatcherProvider,
    private val staticFileBaseUrl: String,
    private val fireBase: AnalyticsTracker,
    private val requestId: Int,
    private val creditId: String,
    private val insider: AnalyticsTracker,
    private val adtrace: AnalyticsTracker,
) : ViewModelBase() {

    /**
     * Each mediator/source pair works together: the private source var is reassigned per request,
     * and the mediator republishes the source's emissions to the public LiveData.
     */
    private val userProfileMutable: MediatorLiveData<ResponseUserProfileDomain> = MediatorLiveData()
    private var userProfileSource: LiveData<Resource<ResponseUserProfileDomain>> = MutableLiveData()

    private val creditProfileMutable: MediatorLiveData<ResponseCreditProfileDomain> = MediatorLiveData()
    val creditProfile: LiveData<ResponseCreditProfileDomain> = creditProfileMutable
    private var creditProfileSource: LiveData<Resource<ResponseCreditProfileDomain>> = MutableLiveData()

    private val mainCreditScoringMutable: MediatorLiveData<ResponseMainCreditScoringDomain> = MediatorLiveData()
    private var mainCreditScoringSource: LiveData<Resource<ResponseMainCreditScoringDomain>> = MutableLiveData()

    /**
     * Unlike the profile mediators, configs keep the whole Resource, so observers also see its
     * status and error.
     */
    private val creditScoringConfigsMutable = MediatorLiveData<Resource<ResponseCreditScoringConfigDomain>>()
    private var creditScoringConfigsSource: LiveData<Resource<ResponseCreditScoringConfigDomain>> = MutableLiveData()

    private val loadingStatus = MutableLiveData<Status>()

    private val postNationalCodeMutable = MediatorLiveData<Resource<ResponsePostNationalCodeDomain>>()
    private var postNationalCodeSource: LiveData<Resource<ResponsePostNationalCodeDomain>> = MutableLiveData()

    private val successFlag = MediatorLiveData<Boolean>()
    private var successFlagSource: LiveData<Resource<Boolean>> = MutableLiveData()

    /**
     * Set to true when a national code post starts, then follows whether each result is still
     * LOADING.
     */
    private val loadingState = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = loadingState

    /**
     * Wrapped in Event; isButtonLoadingLiveData reads it with peekContent.
     */
    private val payInfoMutable = MediatorLiveData<Event<Resource<ResponseCreditScoringGetPayInfoDomain>>>()
    private var payInfoSource: LiveData<Resource<ResponseCreditScoringGetPayInfoDomain>> = MutableLiveData()

    private val finishEvent = MutableLiveData<Boolean>()
    val finishEventLiveData: LiveData<Boolean> = finishEvent

    val creditScoringConfigs: LiveData<Resource<ResponseCreditScoringConfigDomain>> = creditScoringConfigsMutable
    val mainCreditScoring: LiveData<ResponseMainCreditScoringDomain> = mainCreditScoringMutable
    val payInfoResult: LiveData<Event<Resource<ResponseCreditScoringGetPayInfoDomain>>> = payInfoMutable

    val postNationalCodeLiveData: LiveData<Resource<ResponsePostNationalCodeDomain>> = postNationalCodeMutable
    val successFlagLiveData: LiveData<Boolean> = successFlag
    val userProfileLiveData: LiveData<ResponseUserProfileDomain> = userProfileMutable

    /**
     * Emits only once creditProfile has a value; an empty national code maps to false.
     */
    private val hasNationalCode: LiveData<Boolean> = creditProfile.map { it.nationalCode.isNotEmpty() }

    /**
     * Example: loadingState null with a pay info Event whose status is LOADING gives true;
     * loadingState false with pay info SUCCESS gives false.
     */
    val isButtonLoadingLiveData: LiveData<Boolean> =
        combineLiveData(loadingState, payInfoMutable) { isLoading, payInfo ->
            isLoading == true || payInfo?.peekContent()?.status == Status.LOADING
        }

    /**
     * Example: hasCode true and buttonLoading false gives enabled; before any credit profile
     * arrives hasCode is null, so the button stays disabled.
     */
    val isButtonEnableLiveData: LiveData<Boolean> =
        combineLiveData(hasNationalCode, isButtonLoadingLiveData) { hasCode, buttonLoading ->
            hasCode == true && !(buttonLoading ?: false)
        }

    /**
     * Both loads start at creation; the credit profile is not loaded here and waits for
     * fetchCreditProfile.
     */
    init {
        getUserInfo()
        fetchCreditScoringConfigs()
    }

    /**
     * Only the item's tracking code carries data; the other arguments are fixed empty, null and -1
     * values.
     */
    fun onCreditRecommendationClicked(item: CreditScoringHistory) {
        fireBase.track("Credit_Rcmnd_item_Prsd")
        navigateDirections(
            MainCreditScoringDirections.creditRecommendation(item.trackingCode, "", null, null, -1, "")
        )
    }

    /**
     * The path is appended directly to staticFileBaseUrl with no separator added.
     */
    fun onCreditScoringDescriptionClicked() {
        navigateDirections(
            MainCreditScoringDirections.description(
                url = "${staticFileBaseUrl}ics-description",
                title = "رتبه\u200cبندی اعتباری ایرانیان"
            )
        )
    }

    /**
     * Reads the current values; if no national code post has succeeded yet, the tracking code is
     * an empty string, and with no profile the cell number is empty too.
     */
    fun navigateToResult() {
        val trackingCode = postNationalCodeLiveData.value?.data?.trackingCode.orEmpty()
        val cellNumber = userProfileLiveData.value?.cellNumber.orEmpty()

        navigateDirections(
            MainCreditScoringDirections.resultDirections(
                requestId = requestId,
                trackingCode = trackingCode,
                creditId = creditId,
                cellNumber = cellNumber
            ),
            NavOptions.Builder().setPopUpTo(DestinationIds.resultPopUpDestination, false).build()
        )
    }

    /**
     * The tracking call runs on the io dispatcher while navigation happens immediately, without
     * waiting for it.
     */
    fun onBackPressed() {
        viewModelScope.launch(context = dispatchers.io()) {
            fireBase.track("Credit_Close_btn_Prsd")
        }
        navigateBack()
    }

    fun retryPostNationalCode() {
        postNationalCode()
    }

    /**
     * Tracking and the use case call run on io, while LiveData writes and addSource run on main.
     * The national code comes from the current credit profile and is empty if that profile has not
     * loaded.
     */
    private fun postNationalCode(): Job = viewModelScope.launch(context = dispatchers.main()) {
        withContext(context = dispatchers.io()) {
            fireBase.track("Credit_EhrazHoviat_btn_Prsd")
        }
        loadingState.value = true
        postNationalCodeMutable.removeSource(postNationalCodeSource)

        withContext(context = dispatchers.io()) {
            val nationalCode = creditProfile.value?.nationalCode.orEmpty()
            postNationalCodeSource = postNationalCodeUseCase.execute(nationalCode)
        }

        // For each emission: the result is mirrored and the loading flag updated. An unauthorized
        // result re-runs this post through the callback, and a success with data chains into
        // getPayInfo.
        postNationalCodeMutable.addSource(postNationalCodeSource) { result ->
            postNationalCodeMutable.value = result
            loadingState.value = result.status == Status.LOADING
            checkForUnauthorized(result.toPair()) { postNationalCode() }
            if (result.status == Status.SUCCESS) {
                result.data?.let { getPayInfo(it) }
            }
            // Every error is tracked, even the ones whose message is suppressed below.
            if (result.status == Status.ERROR) {
                fireBase.track("Credit_Err_Msg")
                // no error message is posted for these codes
                if (result.error?.code != 1054 &&
                    result.error?.code != 10609 &&
                    result.error?.code != 1024
                ) {
                    postError(result)
                }
            }
        }
    }


    /**
     * Sends two events to each of two trackers, then sets finishEvent so the observer can close
     * the screen.
     */
    fun onUnsuccessfulTransaction() {
        fireBase.track("Unsuccessful_TXN")
        insider.track("Unsuccessful_TXN")
        fireBase.track("UnSccssful_Credit")
        insider.track("UnSccssful_Credit")
        finishEvent.value = true
    }

    /**
     * Always navigates back once. On success it re-posts the national code, which leads to a fresh
     * pay info request. On failure a second back happens only when requestId is non-negative.
     */
    fun onPaymentResult(successful: Boolean) {
        navigateBack()
        if (successful) {
            postNationalCode()
        } else {
            if (requestId >= 0) {
                navigateBack()
            }
        }
    }

    /**
     * After tracking, goes to the result screen using the tracking code and cell number held at
     * that moment.
     */
    fun onSuccessfulTransaction() {
        fireBase.track("Successful_TXN")
        insider.track("Successful_TXN")
        adtrace.track("mj0rpu")
        navigateToResult()
    }

    fun onUnsuccessfulTransactionCancel() {
        fireBase.track("Unsuccessful_TXN_Cancel")
        insider.track("Unsuccessful_TXN_Cancel")
        fireBase.track("UnSccssful_Credit_Cancel")
        insider.track("UnSccssful_Credit_Cancel")
        finishEvent.value = true
    }

    /**
     * Returns the launched Job. When requestId is negative nothing loads, so creditProfile stays
     * empty and the button stays disabled. Data is published only when non-null, so a loading or
     * error emission keeps the last profile, and postError is passed every emission.
     */
    fun fetchCreditProfile() = viewModelScope.launch(dispatchers.main()) {
        if (requestId < 0) return@launch
        creditProfileMutable.removeSource(creditProfileSource)
        withContext(dispatchers.io()) {
            creditProfileSource = getCreditProfile.execute(Unit)
        }
        creditProfileMutable.addSource(creditProfileSource) { resource ->
            resource.data?.let { creditProfileMutable.value = it }
            postError(resource)
        }
    }

    /**
     * Launched on viewModelScope's default dispatcher, and the use case is called without
     * switching to io. An unauthorized result re-invokes this function, which swaps in a new
     * source.
     */
    private fun fetchCreditScoringConfigs(): Job = viewModelScope.launch {
        creditScoringConfigsMutable.removeSource(creditScoringConfigsSource)
        creditScoringConfigsSource = useCaseCreditScoringConfig.execute(Unit)
        creditScoringConfigsMutable.addSource(creditScoringConfigsSource) { resource ->
            checkForUnauthorized(resource.toPair()) { fetchCreditScoringConfigs() }
            creditScoringConfigsMutable.value = resource
            loadingStatus.value = resource.status
            postError(resource)
        }
    }

    /**
     * The loading Event is set before the source swap, so the button shows loading right away. The
     * retry closure reuses the same national code response, and with it the same tracking code.
     */
    private fun getPayInfo(responsePostNationalCodeDomain: ResponsePostNationalCodeDomain): Job =
        viewModelScope.launch(context = dispatchers.main()) {
            withContext(context = dispatchers.io()) {
                fireBase.track("Credit_Cnfrmn_Taid_btn_Prsd")
            }
            payInfoMutable.value = Event(Resource.loading())
            payInfoMutable.removeSource(payInfoSource)
            withContext(context = dispatchers.io()) {
                payInfoSource = useCaseGetPayInfo.execute(RequestCreditScoringGetPayInfo(trackingCode = responsePostNationalCodeDomain.trackingCode))
            }
            payInfoMutable.addSource(payInfoSource) { result ->
                payInfoMutable.value = Event(result)
                checkForUnauthorized(result.toPair()) { getPayInfo(responsePostNationalCodeDomain) }
                postError(result)
            }
        }

    /**
     * The value is set to result.data on every emission, so it can become null during loading or
     * on error, unlike creditProfile.
     */
    private fun getUserInfo(): Job = viewModelScope.launch {
        userProfileMutable.removeSource(userProfileSource)
        userProfileSource = getProfileUseCase.execute(Unit)
        userProfileMutable.addSource(userProfileSource) { result ->
            checkForUnauthorized(result.toPair()) { getUserInfo() }
            userProfileMutable.value = result.data
            postError(result)
            if (result.status == Status.ERROR) {
                fireBase.track("Credit_Err_Msg")
            }
        }
    }

}
