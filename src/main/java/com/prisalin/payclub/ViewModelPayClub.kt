/*
 * Backs the pay club screen. On creation it sends an entry analytics event and starts three loads:
 * one streams the pay club URL resource into a StateFlow, and two cache the credit and BNPL URLs
 * for later web view navigation. Access tokens reach the UI as Event-wrapped LiveData values,
 * filled either by reading the stored token or by a refresh request whose LiveData source is
 * replaced on each call. Integer feature actions are mapped to FeatureActionType and turned into
 * navigation directions. Loads pass their own call as the retry lambda to checkForUnauthorized.
 */
package com.prisalin.payclub

import com.prisalin.app.android.analytics.AnalyticsTracker
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import club.UseCaseGetPayClubUrl
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.home.FeatureActionType
import com.prisalin.mini_domain.model.payClub.ResponsePayClubDomain
import com.prisalin.mini_domain.model.security.ResponseRefreshTokenDomain
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.usecase.security.UseCaseGetUserAccessToken
import ew.UseCaseGetBnplUrl
import ew.TransactionInfoAdapter
import com.prisalin.common.utils.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.prisalin.payclub.FragmentPayClubDirections
import dx.UseCaseFetchUserProfileInfo
import tw.UseCaseRefreshAndSaveToken
import webview.WebViewDirections

class ViewModelPayClub(
    private val fireBase: AnalyticsTracker,
    private val useCaseGetUserAccessToken: UseCaseGetUserAccessToken,
    private val useCaseRefreshAndSaveToken: UseCaseRefreshAndSaveToken,
    private val useCaseGetProfile: UseCaseFetchUserProfileInfo,
    private val useCaseGetPayClubUrl: UseCaseGetPayClubUrl,
    private val useCaseGetCreditUrl: TransactionInfoAdapter,
    private val useCaseGetBnplUrl: UseCaseGetBnplUrl
) : ViewModelBase() {

    /**
     * Stays null until the matching load emits a successful resource with data. A tap before then
     * opens the web view with an empty URL.
     */
    private var creditUrl: String? = null
    private var bnplUrl: String? = null

    /**
     * Both fetchToken and a successful refresh post here, so observers receive whichever finishes
     * last.
     */
    private val mutableToken = MutableLiveData<Event<String>>()
    val token: LiveData<Event<String>> = mutableToken

    private val mutableRefreshToken = MediatorLiveData<Resource<ResponseRefreshTokenDomain>>()
    val refreshToken: LiveData<Resource<ResponseRefreshTokenDomain>> = mutableRefreshToken
    /**
     * Tracks the source currently attached to mutableRefreshToken, so refreshToken can detach the
     * previous request before attaching the next. It starts as an empty MutableLiveData so the
     * first removeSource has a real object to remove.
     */
    private var refreshTokenSource: LiveData<Resource<ResponseRefreshTokenDomain>> =
        MutableLiveData<Resource<ResponseRefreshTokenDomain>>()

    /**
     * Starts as loading with no data, so collectors see a loading state before the pay club URL
     * use case emits anything.
     */
    private val mutablePayClubState: MutableStateFlow<Resource<ResponsePayClubDomain>> = MutableStateFlow(Resource.loading(null))
    val payClubState: StateFlow<Resource<ResponsePayClubDomain>> = mutablePayClubState

    /**
     * The three loads are launched in viewModelScope and run concurrently, so none of them waits
     * for the others.
     */
    init {
        fireBase.track(KEY_PAY_CLUB_ENTER)
        loadPayClubUrl()
        loadCreditUrl()
        loadBnplUrl()
    }

    fun fetchToken() = viewModelScope.launch {
        mutableToken.postValue(
            Event(
                withContext(Dispatchers.IO) {
                    // Reads the token LiveData's current value on the IO dispatcher. A missing
                    // value or missing data still posts an event, carrying an empty string.
                    useCaseGetUserAccessToken.invoke(Unit).value?.data ?: ""
                }
            )
        )
    }

    /**
     * The integer from onFeatureAction is first mapped by FeatureActionType.actionOf. Types
     * without a branch fall to else and do nothing.
     */
    private fun handleNavigation(type: FeatureActionType) = viewModelScope.launch {
        when (type) {
            FeatureActionType.SETTINGS_PROFILE -> navigateDirectionsDefaults(FragmentPayClubDirections.actionToSettingsProfile())
            FeatureActionType.SETTINGS -> navigateDirectionsDefaults(FragmentPayClubDirections.actionToSettings())
            FeatureActionType.SETTINGS_REFERRAL -> navigateDirectionsDefaults(FragmentPayClubDirections.actionToSettingsReferral())
            FeatureActionType.SETTINGS_C2C_MANAGEMENT -> navigateDirectionsDefaults(FragmentPayClubDirections.actionToC2cManagement())
            FeatureActionType.SETTINGS_DIGITAL_SIGN -> navigateToDigitalSign()
            FeatureActionType.WALLET_CASH_IN -> navigateDirectionsDefaults(FragmentPayClubDirections.actionToWalletCashIn())
            FeatureActionType.WALLET_TRANSFER -> navigateDirectionsDefaults(FragmentPayClubDirections.actionToWalletTransfer())
            FeatureActionType.MINIAPP_BILL -> navigateDirectionsDefaults(FragmentPayClubDirections.actionToBill())
            FeatureActionType.MINIAPP_CARD -> navigateDirectionsDefaults(FragmentPayClubDirections.actionToCard())
            FeatureActionType.MINIAPP_TOPUP -> navigateDirectionsDefaults(FragmentPayClubDirections.actionToTopUp())
            FeatureActionType.MINIAPP_INTERNET -> navigateDirectionsDefaults(FragmentPayClubDirections.actionToInternet())
            FeatureActionType.MINIAPP_MOBILE_BILL -> navigateDirectionsDefaults(FragmentPayClubDirections.actionToMobileBill())
            FeatureActionType.MINIAPP_TOLL -> navigateDirectionsDefaults(FragmentPayClubDirections.actionToToll())
            FeatureActionType.MINIAPP_CONGESTION_PRICING -> navigateDirectionsDefaults(FragmentPayClubDirections.actionToCongestionPricing())
            FeatureActionType.MINIAPP_CREDIT -> navigateDirectionsDefaults(FragmentPayClubDirections.actionToCredit())
            FeatureActionType.MINIAPP_DONATION -> navigateDirectionsDefaults(FragmentPayClubDirections.actionToDonation())
            FeatureActionType.MINIAPP_TRAFFIC_FINE -> navigateDirectionsDefaults(FragmentPayClubDirections.actionToTrafficFine())
            // Reads the cached URL at the moment of the action, not when loading finished.
            FeatureActionType.CREDIT_WEB_VIEW -> navigateDirectionsDefaults(WebViewDirections.actionToWebView(creditUrl ?: ""))
            FeatureActionType.BNPL_WEB_VIEW -> navigateDirectionsDefaults(WebViewDirections.actionToWebView(bnplUrl ?: ""))
            else -> Unit
        }
    }

    /**
     * The exit event is tracked before navigating back, inside the same coroutine.
     */
    fun navigateBackToHome() {
        viewModelScope.launch {
            fireBase.track(KEY_PAY_CLUB_EXIT)
            navigateBack()
        }
    }

    fun navigateToDefault() {
        navigateDirectionsDefaults(FragmentPayClubDirections.actionDefault())
    }

    fun onFeatureAction(type: Int) {
        handleNavigation(FeatureActionType.actionOf(type))
    }

    fun refreshToken() = viewModelScope.launch {
        // Swap the observed source for the result of a fresh refresh request
        mutableRefreshToken.removeSource(refreshTokenSource)
        // Each call creates a new request source. Removing the previous source first stops an
        // older request from still writing into mutableRefreshToken.
        refreshTokenSource = useCaseRefreshAndSaveToken(Unit)
        mutableRefreshToken.addSource(refreshTokenSource) {
            // On an unauthorized result, fetchToken is handed over as the follow-up rather than
            // another refresh.
            checkForUnauthorized(it.toPair()) { fetchToken() }
            mutableRefreshToken.value = it
            // Only a SUCCESS result updates the token stream. A null access token is posted as an
            // empty string.
            if (it.status == Resource.Status.SUCCESS) mutableToken.postValue(Event(it.data?.accessToken ?: ""))
        }
    }

    /**
     * Handles every emission in order: postError, then the unauthorized check with this function
     * as retry, then publishes the resource, including error states.
     */
    private fun loadPayClubUrl(): Job = viewModelScope.launch {
        useCaseGetPayClubUrl(Unit).collect {
            postError(it)
            checkForUnauthorized(it.toPair()) { loadPayClubUrl() }
            mutablePayClubState.value = it
        }
    }

    private fun loadCreditUrl() = viewModelScope.launch {
        // Converts the LiveData to a Flow. Only SUCCESS with non-null data overwrites creditUrl,
        // so failures keep any earlier value.
        useCaseGetCreditUrl(Unit).asFlow().collect {
            if (it.status == Resource.Status.SUCCESS) it.data?.let { url -> creditUrl = url }
        }
    }

    private fun loadBnplUrl() = viewModelScope.launch {
        useCaseGetBnplUrl(Unit).asFlow().collect {
            if (it.status == Resource.Status.SUCCESS) it.data?.let { url -> bnplUrl = url }
        }
    }

    /**
     * Navigates on each successful emission that carries a profile. It passes the user id, or an
     * empty string when userDetail or userId is null.
     */
    private fun navigateToDigitalSign(): Job = viewModelScope.launch {
        useCaseGetProfile(Unit).collect {
            checkForUnauthorized(it.toPair()) { navigateToDigitalSign() }
            postError(it)
            if (it.status == Resource.Status.SUCCESS) it.data?.let { profile ->
                navigateDirectionsDefaults(
                    FragmentPayClubDirections.actionToDigitalSign(profile.userDetail?.userId ?: "")
                )
            }
        }
    }

    companion object {
        /**
         * Analytics event names, sent from init and from navigateBackToHome.
         */
        private const val KEY_PAY_CLUB_ENTER = "Home_DSO_Entr"
        private const val KEY_PAY_CLUB_EXIT = "DSO_Closed"
    }
}
