/*
 * Backs an in-app web view screen by turning numeric feature codes into navigation directions and
 * by giving the view the user's access token, either as stored or after a refresh. Tokens reach
 * the view only through tokenEventLiveData, whether read by getToken or taken from a successful
 * refreshToken. Each refresh re-wires a MediatorLiveData to the newest use-case result and
 * republishes every status it emits through refreshResultLiveData. Digital signing first loads the
 * profile so the user id can go with the navigation.
 */
package com.prisalin.internal_web_view.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.home.FeatureActionType
import com.prisalin.mini_domain.model.security.ResponseRefreshTokenDomain
import com.prisalin.mini_domain.usecase.security.UseCaseGetUserAccessToken
import com.prisalin.common.utils.Event
import dx.UseCaseFetchUserProfileInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.prisalin.internal_web_view.ui.FragmentInternalWebViewDirections
import tw.UseCaseRefreshAndSaveToken
import com.prisalin.app.android.analytics.AnalyticsTracker

class ViewModelInternalWebView(
    private val fireBase: AnalyticsTracker,
    private val useCaseGetUserAccessToken: UseCaseGetUserAccessToken,
    private val useCaseRefreshAndSaveToken: UseCaseRefreshAndSaveToken,
    private val useCaseGetProfile: UseCaseFetchUserProfileInfo
) : ViewModelBase() {
    /**
     * Fed by both getToken and refreshToken; an empty string is posted whenever no token is
     * available.
     */
    private val tokenEvent = MutableLiveData<Event<String>>()
    val tokenEventLiveData: LiveData<Event<String>>
        get() = tokenEvent

    private val refreshResult = MediatorLiveData<Resource<ResponseRefreshTokenDomain>>()
    val refreshResultLiveData: LiveData<Resource<ResponseRefreshTokenDomain>>
        get() = refreshResult
    /**
     * Tracks the source currently attached to refreshResult so the next refreshToken call can
     * detach it; it starts as an empty MutableLiveData so the first removeSource call has a value
     * to pass.
     */
    private var refreshSource: LiveData<Resource<ResponseRefreshTokenDomain>> =
        MutableLiveData<Resource<ResponseRefreshTokenDomain>>()

    init {
        // Logged once per view model instance, when the view model is created.
        fireBase.logEvent("Home_DSO_Entr")
    }

    /**
     * Each branch navigates inside viewModelScope; a type with no branch falls to else and does
     * nothing, so unknown codes passed to navigateToFeature are ignored.
     */
    private fun handleNavigation(type: FeatureActionType): Job {
        return viewModelScope.launch {
            when (type) {
                FeatureActionType.WALLET_CASH_IN -> navigateDirectionsDefaults(FragmentInternalWebViewDirections.walletCashIn())
                FeatureActionType.WALLET_TRANSFER -> navigateDirectionsDefaults(FragmentInternalWebViewDirections.walletTransfer())
                FeatureActionType.SETTINGS_PROFILE -> navigateDirectionsDefaults(FragmentInternalWebViewDirections.settingsProfile())
                FeatureActionType.SETTINGS_REFERRAL -> navigateDirectionsDefaults(FragmentInternalWebViewDirections.settingsReferral())
                FeatureActionType.SETTINGS -> navigateDirectionsDefaults(FragmentInternalWebViewDirections.settings())
                FeatureActionType.SETTINGS_C2C_MANAGEMENT -> navigateDirectionsDefaults(FragmentInternalWebViewDirections.settingsC2CManagement())
                // This destination needs the user id, so instead of navigating directly it starts
                // another coroutine that loads the profile first.
                FeatureActionType.SETTINGS_DIGITAL_SIGN ->
                    navigateToDigitalSign()
                FeatureActionType.MINIAPP_TOPUP -> navigateDirectionsDefaults(FragmentInternalWebViewDirections.miniAppTopup())
                FeatureActionType.MINIAPP_INTERNET -> navigateDirectionsDefaults(FragmentInternalWebViewDirections.miniAppInternet())
                FeatureActionType.MINIAPP_CARD -> navigateDirectionsDefaults(FragmentInternalWebViewDirections.miniAppCard())
                FeatureActionType.MINIAPP_BILL -> navigateDirectionsDefaults(FragmentInternalWebViewDirections.miniAppBill())
                FeatureActionType.MINIAPP_MOBILE_BILL -> navigateDirectionsDefaults(FragmentInternalWebViewDirections.miniAppMobileBill())
                FeatureActionType.MINIAPP_CONGESTION_PRICING -> navigateDirectionsDefaults(
                    FragmentInternalWebViewDirections.miniAppCongestionPricing()
                )
                FeatureActionType.MINIAPP_TOLL -> navigateDirectionsDefaults(FragmentInternalWebViewDirections.miniAppToll())
                FeatureActionType.MINIAPP_TRAFFIC_FINE -> navigateDirectionsDefaults(FragmentInternalWebViewDirections.miniAppTrafficFine())
                FeatureActionType.MINIAPP_DONATION -> navigateDirectionsDefaults(FragmentInternalWebViewDirections.miniAppDonation())
                FeatureActionType.MINIAPP_CREDIT -> navigateDirectionsDefaults(FragmentInternalWebViewDirections.miniAppCredit())
                else -> {}
            }
        }
    }

    private fun navigateToDigitalSign(): Job = viewModelScope.launch {
        // For every emitted state, an unauthorized result hands checkForUnauthorized a retry that
        // calls this method again, any error goes to postError, and only SUCCESS with non-null
        // data navigates; a missing userId is passed as an empty string.
        useCaseGetProfile(Unit).collect { state ->
            checkForUnauthorized(state.toPair()) {
                navigateToDigitalSign()
            }
            postError(state)
            if (state.status == Resource.Status.SUCCESS) {
                state.data?.let {
                    navigateDirectionsDefaults(FragmentInternalWebViewDirections.digitalSign(it.userDetail?.userId.orEmpty()))
                }
            }
        }
    }

    fun navigateBackToHome() {
        viewModelScope.launch {
            fireBase.logEvent("DSO_Closed")
            navigateBack()
        }
    }

    fun navigateToDefault() = navigateDirectionsDefaults(
        FragmentInternalWebViewDirections.defaultDirections()
    )

    /**
     * The raw int is mapped with FeatureActionType.actionOf before dispatching, and the returned
     * Job is not kept.
     */
    fun navigateToFeature(type: Int) {
        handleNavigation(FeatureActionType.actionOf(type))
    }

    fun getToken(): Job {
        return viewModelScope.launch {
            val token = withContext(Dispatchers.IO) {
                // Reads only the value currently held by the returned LiveData, without observing
                // it; with no value or no data the token becomes an empty string.
                useCaseGetUserAccessToken(Unit).value?.data.orEmpty()
            }
            tokenEvent.postValue(Event(token))
        }
    }

    fun refreshToken(): Job {
        return viewModelScope.launch {
            // Detach the previous refresh request before observing a new one
            refreshResult.removeSource(refreshSource)
            refreshSource = useCaseRefreshAndSaveToken(Unit)
            refreshResult.addSource(refreshSource) {
                // On an unauthorized result, the retry reads the stored token again through
                // getToken instead of repeating the refresh.
                checkForUnauthorized(it.toPair()) {
                    getToken()
                }
                // Every status, including loading and error, is republished so the view can react
                // to each stage of the refresh.
                refreshResult.value = it
                if (it.status == Resource.Status.SUCCESS) {
                    // A successful refresh sends the new access token through the same event
                    // stream as getToken, so the view handles both alike; a null token becomes an
                    // empty string.
                    tokenEvent.postValue(Event(it.data?.accessToken.orEmpty()))
                }
            }
        }
    }
}
