/*
 * Backs a festival detail screen by collecting two use cases into their own state flows of
 * Resource values, one for the festival detail and one for the user's score, which the screen
 * reads through read-only views. The loading and error flags are built by combining both flows, so
 * they update whenever either resource changes. Feature actions chosen on the screen are mapped to
 * navigation directions and handed to the base class's navigateDirectionsDefaults. The two fetch
 * methods are independent and can be called in either order, and until each one emits, its state
 * stays at loading with no data.
 */
package com.prisalin.festival

import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.festival.ResponseFestivalDetailDomain
import com.prisalin.mini_domain.model.festival.ResponseFestivalUserScoreDomain
import com.prisalin.mini_domain.model.home.FeatureActionType
import com.prisalin.mini_domain.model.isError
import com.prisalin.mini_domain.model.isLoading
import com.prisalin.mini_domain.model.toPair
import cw.UserFestivalDetailUseCase
import cw.UserFestivalScoreUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import com.prisalin.festival.FragmentFestivalDetailDirections
import kotlinx.coroutines.Job

class ViewModelFestivalDetail(
    private val useCaseUserFestivalDetail: UserFestivalDetailUseCase,
    private val useCaseUserFestivalScore: UserFestivalScoreUseCase,
) : ViewModelBase() {
    /**
     * Starts at loading with null data so the combined flags have a value before any fetch runs;
     * only getUserFestivalScore writes it.
     */
    private val userScoreState =
        MutableStateFlow<Resource<ResponseFestivalUserScoreDomain>>(Resource.loading(null))
    private val userScoreFlow: StateFlow<Resource<ResponseFestivalUserScoreDomain>> = userScoreState
    /**
     * Starts at loading with null data like the score state; only getUserFestivalDetail writes it.
     */
    private val detailState =
        MutableStateFlow<Resource<ResponseFestivalDetailDomain>>(Resource.loading(null))
    private val detailFlow: StateFlow<Resource<ResponseFestivalDetailDomain>> = detailState
    /**
     * Combine waits for a value from both flows and recomputes on each change. This is true only
     * while both resources are loading, so it is true at start and turns false as soon as either
     * one emits a value that is not loading.
     */
    val loading = detailFlow.combine(userScoreFlow) { detail, score ->
        detail.isLoading() && score.isLoading()
    }

    /**
     * True only when both resources are errors; a failure in just one of them leaves this false.
     */
    val error = detailFlow.combine(userScoreFlow) { detail, score ->
        detail.isError() && score.isError()
    }

    /**
     * Exposed as StateFlow so callers can read the state but not write to it.
     */
    val detail get() = detailFlow

    val userScore get() = userScoreFlow

    /**
     * A null type, or any type without a branch, falls to else and does nothing. Every other
     * branch navigates through the directions generated for this fragment.
     */
    fun onFeatureAction(type: FeatureActionType?) {
        when (type) {
            FeatureActionType.WALLET_TRANSFER -> {
                navigateDirectionsDefaults(FragmentFestivalDetailDirections.transfer())
            }

            FeatureActionType.NAV_TRANSACTIONS -> {
                navigateDirectionsDefaults(FragmentFestivalDetailDirections.transactions())
            }

            FeatureActionType.WALLET_CASH_IN -> {
                navigateDirectionsDefaults(FragmentFestivalDetailDirections.cashIn())
            }

            FeatureActionType.MINIAPP_BILL -> {
                navigateDirectionsDefaults(FragmentFestivalDetailDirections.bill())
            }

            FeatureActionType.MINIAPP_MOBILE_BILL -> {
                navigateDirectionsDefaults(FragmentFestivalDetailDirections.mobileBill())
            }

            FeatureActionType.MINIAPP_TOPUP -> {
                navigateDirectionsDefaults(FragmentFestivalDetailDirections.topUp())
            }

            FeatureActionType.MINIAPP_INTERNET -> {
                navigateDirectionsDefaults(FragmentFestivalDetailDirections.internet())
            }

            FeatureActionType.MINIAPP_TOLL -> {
                navigateDirectionsDefaults(FragmentFestivalDetailDirections.toll())
            }

            FeatureActionType.MINIAPP_TRAFFIC_FINE -> {
                navigateDirectionsDefaults(FragmentFestivalDetailDirections.trafficFine())
            }

            FeatureActionType.MINIAPP_CONGESTION_PRICING -> {
                navigateDirectionsDefaults(FragmentFestivalDetailDirections.congestionPricing())
            }

            FeatureActionType.SETTINGS -> {
                navigateDirectionsDefaults(FragmentFestivalDetailDirections.settings())
            }

            FeatureActionType.MINIAPP_CREDIT_SCORING -> {
                navigateDirectionsDefaults(FragmentFestivalDetailDirections.creditScoring())
            }

            FeatureActionType.MINIAPP_CARD -> {
                navigateDirectionsDefaults(FragmentFestivalDetailDirections.card())
            }

            FeatureActionType.REMINDER_TOP_UP -> {
                navigateDirectionsDefaults(FragmentFestivalDetailDirections.reminderTopUp())
            }

            FeatureActionType.SETTINGS_PROFILE -> {
                navigateDirectionsDefaults(FragmentFestivalDetailDirections.profile())
            }

            FeatureActionType.SETTINGS_C2C_MANAGEMENT -> {
                navigateDirectionsDefaults(FragmentFestivalDetailDirections.c2cManagement())
            }

            FeatureActionType.SETTINGS_UPDATE -> {
                navigateDirectionsDefaults(FragmentFestivalDetailDirections.settingsUpdate())
            }

            FeatureActionType.MINIAPP_DONATION -> {
                navigateDirectionsDefaults(FragmentFestivalDetailDirections.donation())
            }

            FeatureActionType.MINIAPP_CREDIT -> {
                navigateDirectionsDefaults(FragmentFestivalDetailDirections.credit())
            }

            // This is the only destination here that takes an argument, and it is passed true.
            FeatureActionType.SETTINGS_REFERRAL -> {
                navigateDirectionsDefaults(FragmentFestivalDetailDirections.settingsReferral(true))
            }

            else -> {}
        }
    }

    /**
     * Runs in viewModelScope, so collection stops when the view model is cleared, and the returned
     * Job lets a caller cancel or join it. For each emitted resource the unauthorized check runs
     * first, with a lambda that calls this method again and so would launch a new, separate
     * collection.
     */
    fun getUserFestivalDetail(): Job = viewModelScope.launch {
        useCaseUserFestivalDetail.invoke(Unit).collect { resource ->
            checkForUnauthorized(resource.toPair()) { getUserFestivalDetail() }
            postError(resource)
            // Stored last, so the unauthorized check and error posting run before observers of
            // detail and of the combined flags see the new value.
            detailState.value = resource
        }
    }

    /**
     * Mirrors getUserFestivalDetail for the score use case. A retry from the unauthorized check
     * likewise starts a new job instead of reusing this one.
     */
    fun getUserFestivalScore(): Job = viewModelScope.launch {
        useCaseUserFestivalScore.invoke(Unit).collect { resource ->
            checkForUnauthorized(resource.toPair()) { getUserFestivalScore() }
            postError(resource)
            userScoreState.value = resource
        }
    }
}
