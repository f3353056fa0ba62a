/*
 * Drives the cash-out-from-wallet phone number screen: on creation it fetches profile-type
 * recommendations into recommendationResponseLive, and inquiry() looks up a profile by the stored
 * phone number and navigates to the card number step on success. Each collected Resource goes
 * first to postError, then to checkForUnauthorized with a lambda that reruns the same call, before
 * the result is stored or acted on. The phone number lives in one LiveData that setValue
 * normalizes and inquiry reads. The profile and recommendation events carry no data and are raised
 * by the view through the trigger methods.
 */
package com.prisalin.cash_out_card.ui.fromWallet.phoneNumber

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cashOut.RecommendationType
import com.prisalin.mini_domain.model.cashOut.RequestCashOutRecommendationsDomain
import com.prisalin.mini_domain.model.cashOut.ResponseCashOutRecommendationDomain
import com.prisalin.mini_domain.model.toPair
import directions.ErrorDirections
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import navigation.ViewTemplateCashOutFromWalletPhoneNumberDirections
import usecase.UseCaseGetProfileByPhoneNumber
import usecase.UseCaseGetRecommendation
import com.prisalin.common.utils.Event
import com.prisalin.common.utils.PhoneNumber

class ViewModelCashOutFromWalletPhoneNumber(
    private val useCaseGetProfileByPhoneNumber: UseCaseGetProfileByPhoneNumber,
    private val useCaseGetRecommendation: UseCaseGetRecommendation
) :
    ViewModelBase() {
    /**
     * Starts as a single space, not empty, so inquiry sends that space if setValue was never
     * called.
     */
    private val phoneNumber = MutableLiveData(" ")

    private val profileEvent = MutableLiveData<Event<Unit>>()
    val profileEventLive: LiveData<Event<Unit>> = profileEvent

    private val loading = MutableLiveData(false)
    val loadingLive: LiveData<Boolean> = loading

    private val recommendationEvent = MutableLiveData<Event<Unit>>()
    val recommendationEventLive: LiveData<Event<Unit>> = recommendationEvent

    private val recommendationResponse = MutableLiveData<Resource<ResponseCashOutRecommendationDomain>>()
    val recommendationResponseLive: LiveData<Resource<ResponseCashOutRecommendationDomain>> =
        recommendationResponse

    init {
        getRecommendations()
    }

    private fun getRecommendations(): Job = viewModelScope.launch {
        useCaseGetRecommendation.invoke(
            RequestCashOutRecommendationsDomain(
                RecommendationType.PROFILE,
                null
            )
        ).collect {
            postError(it)
            // The retry lambda relaunches this whole fetch with the same PROFILE request.
            checkForUnauthorized(it.toPair()) { getRecommendations() }
            recommendationResponse.value = it
        }
    }

    fun inquiry(): Job = viewModelScope.launch {
        useCaseGetProfileByPhoneNumber.invoke(phoneNumber.value.orEmpty()).collect {
            postError(it)
            checkForUnauthorized(it.toPair()) { inquiry() }
            // True only while status is LOADING, so both SUCCESS and ERROR results clear the flag.
            loading.value = it.status == Resource.Status.LOADING
            when (it.status) {
                Resource.Status.SUCCESS -> {
                    // A SUCCESS whose data or userDetail is null ends without navigating.
                    it.data?.userDetail?.let {
                        // fullName joins name and surname and then trims, so a null name with
                        // surname "Doe" gives "Doe" rather than " Doe".
                        navigateDirectionsDefaults(
                            ViewTemplateCashOutFromWalletPhoneNumberDirections.actionViewCashOutFromWalletPhoneNumberToViewCashOutFromWalletCardNumber(
                                entityNumber = it.cellNumber,
                                fullName = "${it.name.orEmpty()} ${it.surname.orEmpty()}".trim(),
                                imageId = it.imageId
                            )
                        )
                    }
                }
                else -> Unit
            }
        }
    }

    fun defaultError() {
        navigateDirectionsDefaults(ErrorDirections.actionError())
    }

    fun navigateToBarcodeScanner() {
        navigateDirectionsDefaults(ViewTemplateCashOutFromWalletPhoneNumberDirections.actionToBarcodeScanner())
    }

    fun triggerProfileEvent() {
        // Sets a new Event on every call; the payload is always Unit, so only the notification
        // itself carries meaning.
        profileEvent.value = Event(Unit)
    }

    fun triggerRecommendationEvent() {
        recommendationEvent.value = Event(Unit)
    }

    /**
     * Returns the mutable holder itself, so values written through it skip setValue's
     * normalization.
     */
    fun getValue() = phoneNumber

    fun setValue(value: String) {
        phoneNumber.value = PhoneNumber(value).normalized()
    }
}
