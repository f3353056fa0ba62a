/*
 * Backs a store screen. On creation it starts collecting a credit URL and a bnpl URL, which later
 * feed web-view navigation for the matching feature actions. It also exposes the user access token
 * and token-refresh results as LiveData. All fetches and navigation run in viewModelScope. A
 * refresh re-points a MediatorLiveData at a new use-case source and republishes each result. On
 * success it also pushes the new access token into the stream that getToken() writes to.
 */
package com.prisalin.store

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.home.FeatureActionType
import com.prisalin.mini_domain.model.security.ResponseRefreshTokenDomain
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.usecase.security.UseCaseGetUserAccessToken
import com.prisalin.common.utils.Event
import ew.TransactionInfoAdapter
import ew.UseCaseGetBnplUrl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tw.UseCaseRefreshAndSaveToken
import z40.NavigationDirections

class ViewModelStore(
    private val useCaseGetUserAccessToken: UseCaseGetUserAccessToken,
    private val useCaseRefreshAndSaveToken: UseCaseRefreshAndSaveToken,
    private val useCaseGetCreditUrl: TransactionInfoAdapter,
    private val useCaseGetBnplUrl: UseCaseGetBnplUrl
) : ViewModelBase() {
    /**
     * Each stays null until its collector sees a SUCCESS with non-null data; failed or null
     * results leave the previous value.
     */
    private var creditUrl: String? = null
    private var bnplUrl: String? = null

    private val mutableToken = MutableLiveData<Event<String>>()
    val accessToken: LiveData<Event<String>> = mutableToken

    private val refreshTokenMediator =
        MediatorLiveData<Resource<ResponseRefreshTokenDomain>>()
    val refreshTokenResult: LiveData<Resource<ResponseRefreshTokenDomain>> =
        refreshTokenMediator
    private var refreshTokenSource: LiveData<Resource<ResponseRefreshTokenDomain>> =
        MutableLiveData()

    /**
     * Both collectors start at construction; navigating to a feature before its SUCCESS arrives
     * opens the web view with an empty URL.
     */
    init {
        getCreditUrl()
        getBnplUrl()
    }

    private fun getBnplUrl() = viewModelScope.launch {
        useCaseGetBnplUrl(Unit).asFlow().collect {
            if (it.status == Resource.Status.SUCCESS) {
                it.data?.let {
                    bnplUrl = it
                }
            }
        }
    }

    private fun getCreditUrl() = viewModelScope.launch {
        useCaseGetCreditUrl(Unit).asFlow().collect {
            if (it.status == Resource.Status.SUCCESS) {
                it.data?.let {
                    creditUrl = it
                }
            }
        }
    }

    private fun handleNavigation(type: FeatureActionType) = viewModelScope.launch {
        // Any other action type matches else and does nothing.
        when(type) {
            FeatureActionType.CREDIT_WEB_VIEW -> navigateDirectionsDefaults(NavigationDirections.webView(creditUrl.orEmpty()))
            FeatureActionType.BNPL_WEB_VIEW -> navigateDirectionsDefaults(NavigationDirections.webView(bnplUrl.orEmpty()))
            else -> Unit
        }
    }

    fun getToken() = viewModelScope.launch {
        // The use case's LiveData value is read once on IO without observing, so an unset value or
        // null data yields an empty token.
        val userToken = withContext(Dispatchers.IO) {
            (useCaseGetUserAccessToken(Unit).value?.data ?: "")
        }
        mutableToken.postValue(Event(userToken))
    }

    fun navigateBackToHome() {
        viewModelScope.launch {
            navigateBack()
        }
    }

    fun openDefaultScreen() {
        navigateDirectionsDefaults(NavigationDirections.defaultDirection())
    }

    fun navigateToFeature(actionId: Int) {
        handleNavigation(FeatureActionType.actionOf(actionId))
    }

    fun refreshToken() = viewModelScope.launch {
        // Swap the previous refresh source for a fresh one
        refreshTokenMediator.removeSource(refreshTokenSource)
        refreshTokenSource = useCaseRefreshAndSaveToken(Unit)
        refreshTokenMediator.addSource(refreshTokenSource) {
            it.toPair().checkForUnauthorized {
                getToken()
            }
            // addSource callbacks run on the main thread, so the mediator is set directly.
            refreshTokenMediator.value = it
            if (it.status == Resource.Status.SUCCESS) {
                // A success with null data still posts an empty token.
                mutableToken.postValue(Event(it.data?.accessToken ?: ""))
            }
        }
    }
}
