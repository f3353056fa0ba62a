/*
 * ViewModel for the daily special offer screen: it logs analytics events on entry and close,
 * supplies the user's access token to the view, and maps feature action ids to navigation
 * destinations. Tokens reach the view only through tokenData: getToken reads the stored token off
 * the main thread and posts it, while refreshToken swaps the mediator's source for a new refresh
 * request and, on success, posts the refreshed token into the same stream. Navigation to digital
 * sign first collects the profile and navigates only after a successful load.
 */
package com.prisalin.daily_special_offer.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.home.FeatureActionType
import com.prisalin.mini_domain.model.home.FeatureActionType.*
import com.prisalin.mini_domain.model.security.ResponseRefreshTokenDomain
import com.prisalin.mini_domain.usecase.security.UseCaseGetUserAccessToken

import com.prisalin.common.utils.Event

import firebase.FireBase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import navigation.DailySpecialOfferDirections

import profile.UseCaseGetProfile

import token.UseCaseRefreshAndSaveToken

class ViewModelDailySpecialOffer constructor(
    private val fireBase: FireBase,
    private val useCaseGetUserAccessToken: UseCaseGetUserAccessToken,
    private val useCaseRefreshAndSaveToken: UseCaseRefreshAndSaveToken,
    private val useCaseGetProfile: UseCaseGetProfile,
) : ViewModelBase() {

    /**
     * Each token is wrapped in an Event; a missing token is posted as an empty string, never null.
     */
    private val tokenData = MutableLiveData<Event<String>>()
    val accessToken: LiveData<Event<String>> = tokenData

    private val refreshResultData = MediatorLiveData<com.prisalin.mini_domain.model.Resource<ResponseRefreshTokenDomain>>()
    val refreshResults: LiveData<com.prisalin.mini_domain.model.Resource<ResponseRefreshTokenDomain>> = refreshResultData

    /**
     * Holds the currently attached refresh LiveData so the next refreshToken call can detach it;
     * the initial empty MutableLiveData was never added, so removing it on the first call does
     * nothing.
     */
    private var refreshSource: LiveData<com.prisalin.mini_domain.model.Resource<ResponseRefreshTokenDomain>> = MutableLiveData()

    init {
        fireBase.sendEvent("Home_DSO_Entr")
    }

    fun getToken() = viewModelScope.launch {
        val userToken = withContext(Dispatchers.IO) {
            // Only the value already set on the returned LiveData is read; if it has none yet, or
            // its data is null, the token becomes an empty string.
            useCaseGetUserAccessToken.execute(Unit).value?.data.orEmpty()
        }
        tokenData.postValue(Event(userToken))
    }

    fun refreshToken() = viewModelScope.launch {
        // detach the previous request so only the latest one feeds the results
        refreshResultData.removeSource(refreshSource)

        refreshSource = useCaseRefreshAndSaveToken.execute(Unit)

        // This observer runs for every emission of the refresh request, so loading and error
        // resources are also forwarded to refreshResults, and handleError is given getToken as its
        // callback.
        refreshResultData.addSource(refreshSource) { resource ->
            handleError(resource.toPair()) { getToken() }
            refreshResultData.value = resource
            if (resource.status == com.prisalin.mini_domain.model.Resource.Status.SUCCESS) {
                // Only a SUCCESS resource updates the token; a success with no accessToken posts
                // an empty string.
                tokenData.postValue(Event(resource.data?.accessToken ?: ""))
            }
        }
    }


    fun navigateBackToHome() {
        viewModelScope.launch {
            // The close event is sent before leaving the screen, inside the same coroutine.
            fireBase.sendEvent("DSO_Closed")
            navigateUp()
        }
    }

    fun showError() {
        navigate(DailySpecialOfferDirections.toError())
    }

    fun onFeatureAction(featureActionId: Int) {
        // An id that actionOf does not map, or maps to a type not listed below, falls into the
        // else branch and causes no navigation.
        handleNavigation(FeatureActionType.actionOf(featureActionId))
    }

    private fun handleNavigation(featureActionType: FeatureActionType?) =
        viewModelScope.launch {
            when (featureActionType) {
                SETTINGS_PROFILE -> navigate(DailySpecialOfferDirections.toUserProfile())
                SETTINGS -> navigate(DailySpecialOfferDirections.toSetting())
                SETTINGS_DIGITAL_SIGN ->  navigateToDigitalSign()
                SETTINGS_REFERRAL -> navigate(DailySpecialOfferDirections.toReferral())
                SETTINGS_C2C_MANAGEMENT -> navigate(DailySpecialOfferDirections.toC2CManagement())
                WALLET_CASH_IN -> navigate(DailySpecialOfferDirections.toWalletGiftCardCashIn())
                WALLET_TRANSFER -> navigate(DailySpecialOfferDirections.toWalletTransfer())
                MINIAPP_BILL -> navigate(DailySpecialOfferDirections.toBill())
                MINIAPP_CARD -> navigate(DailySpecialOfferDirections.toCard())
                MINIAPP_DONATION -> navigate(DailySpecialOfferDirections.toDonation())
                MINIAPP_CONGESTION_PRICING -> navigate(DailySpecialOfferDirections.toCongestionPricing())
                MINIAPP_CREDIT -> navigate(DailySpecialOfferDirections.toCredit())
                MINIAPP_INTERNET -> navigate(DailySpecialOfferDirections.toInternet())
                MINIAPP_MOBILE_BILL -> navigate(DailySpecialOfferDirections.toMobileBill())
                MINIAPP_TOPUP -> navigate(DailySpecialOfferDirections.toTopUp())
                MINIAPP_TOLL -> navigate(DailySpecialOfferDirections.toToll())
                MINIAPP_TRAFFIC_FINE -> navigate(DailySpecialOfferDirections.toTrafficFine())
                else -> {}
            }
        }

    /**
     * The callback given to handleError calls this method again, launching a new coroutine that
     * collects the profile flow from the start; every emission also goes to handleLoading. A null
     * userId is passed on as an empty string.
     */
    private fun navigateToDigitalSign(): Job =
        viewModelScope.launch {
            useCaseGetProfile.execute(true).collect {
                handleError(it.toPair()) { navigateToDigitalSign() }
                handleLoading(it)
                if (it.status == com.prisalin.mini_domain.model.Resource.Status.SUCCESS)
                    it.data?.let { profile ->
                        navigate(
                            DailySpecialOfferDirections.toDigitalSign(
                                profile.userDetail?.userId ?: ""
                            )
                        )
                    }
            }
        }
}
