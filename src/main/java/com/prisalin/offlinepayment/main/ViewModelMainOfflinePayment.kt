/*
 * Fetches marketplace details and a payment ticket for a tracking code through two use cases,
 * collecting each result stream into state flows for error text, loading, the ticket and the
 * details that the UI observes. Each fetch passes a call to itself as the retry block of
 * checkForUnauthorized. navigateToDetails builds a navigation model from a details response,
 * filling missing fields with empty strings or zero. The three payment outcome callbacks log one
 * event name to both trackers, then navigate back or to the transaction tab.
 */
package com.prisalin.offlinepayment.main

import androidx.core.os.bundleOf
import androidx.lifecycle.viewModelScope
import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.offlinePayment.RequestGetTicketDomain
import com.prisalin.mini_domain.model.offlinePayment.ResponseGetTicketDomain
import com.prisalin.mini_domain.model.offlinePayment.ResponseMarketPlaceDetailsDomain
import com.prisalin.mini_domain.model.toPair
import com.prisalin.navigation.model.offlinePayment.NavModelOfflinePayment
import directions.NavigationDirections
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import usecase.GetOfflinePayTicketUseCase
import usecase.MarketPlaceDetailsUseCase

class ViewModelMainOfflinePayment  constructor(
    private val useCaseGetMarketPlaceDetails: MarketPlaceDetailsUseCase,
    private val useCaseGetOfflinePayTicket: GetOfflinePayTicketUseCase,
    private val firebase: AnalyticsTracker,
    private val insider: AnalyticsTracker
) : ViewModelBase() {
    private val errorMessageState = MutableStateFlow<String?>(null)
    val errorMessages = errorMessageState.asStateFlow()

    private val loadingState = MutableStateFlow(false)
    val loadingFlow = loadingState.asStateFlow()

    private val ticketState = MutableStateFlow<ResponseGetTicketDomain?>(null)
    val ticketFlow = ticketState.asStateFlow()

    /**
     * Starts as loading with no data, so observers see a loading state before any fetch; only a
     * SUCCESS carrying data replaces it, while errors go to errorMessages.
     */
    private val detailsState = MutableStateFlow<Resource<ResponseMarketPlaceDetailsDomain>>(Resource.loading(null))
    val detailsFlow: StateFlow<Resource<ResponseMarketPlaceDetailsDomain>> = detailsState

    /**
     * The bundle flag showTransactionTab set to true is the only argument passed, used after a
     * successful payment.
     */
    private fun navigateToTransactionTab() {
        navigateWithArguments(
            bundleOf("showTransactionTab" to true)
        )
    }

    private fun setErrorMessage(errorMessage: String?) {
        errorMessageState.value = errorMessage
    }

    private fun setLoading(isLoading: Boolean) {
        loadingState.value = isLoading
    }

    /**
     * Each call launches a new collection in viewModelScope and returns its Job; nothing here
     * cancels an earlier job for the same code.
     */
    fun getDetailOfBarcode(trackingCode: String): Job = viewModelScope.launch {
        useCaseGetMarketPlaceDetails.execute(trackingCode).collect { resource ->
            checkForUnauthorized(resource.toPair()) {
                getDetailOfBarcode(trackingCode)
            }

            // An ERROR whose error object is null leaves the previous message in place.
            if (resource.status == Resource.Status.ERROR && resource.error != null) {
                setErrorMessage(resource.error?.message)
            }
            // Clearing on LOADING hides a stale error while a new request is in flight.
            if (resource.status == Resource.Status.LOADING) {
                setErrorMessage(null)
            }

            // A SUCCESS with null data is ignored, so detailsFlow keeps its previous value.
            if (resource.status == Resource.Status.SUCCESS) {
                resource.data?.let {
                    setErrorMessage(null)
                    setDetailsResource(resource)
                }
            }
        }
    }

    private fun setDetailsResource(resource: Resource<ResponseMarketPlaceDetailsDomain>) {
        detailsState.value = resource
    }

    fun getTicket(trackingCode: String): Job = viewModelScope.launch {
        insider.logEvent("Offline invoice payment prsd")
        useCaseGetOfflinePayTicket.execute(RequestGetTicketDomain(trackingCode)).collect { resource ->
            checkForUnauthorized(resource.toPair()) {
                getTicket(trackingCode)
            }
            postError(resource)
            // Set on every emission before the status checks, so loading ends only on SUCCESS with
            // data or on ERROR with an error; a SUCCESS with null data leaves it true.
            setLoading(true)

            if (resource.status == Resource.Status.SUCCESS) {
                resource.data?.let {
                    setTicket(it)
                    setLoading(false)
                }
            }

            if (resource.status == Resource.Status.ERROR && resource.error != null) {
                setLoading(false)
            }
        }
    }

    /**
     * Every missing field falls back to an empty string or 0L; for example, a null successBody
     * gives an empty trackingCode and an amount of 0, while details stays nullable.
     */
    fun navigateToDetails(successBody: ResponseMarketPlaceDetailsDomain?) = navigateDirectionsDefaults(
        NavigationDirections.toDirection(
            NavModelOfflinePayment(
                trackingCode = successBody?.trackingCode.orEmpty(),
                title = successBody?.title.orEmpty(),
                imageId = successBody?.imageId.orEmpty(),
                amount = successBody?.amount ?: 0L,
                userId = successBody?.creditor?.userId.orEmpty(),
                cellNumber = successBody?.creditor?.cellNumber.orEmpty(),
                name = successBody?.creditor?.name.orEmpty(),
                type = successBody?.creditor?.type.orEmpty(),
                ip = successBody?.creditor?.ip.orEmpty(),
                details = successBody?.details,
                creationDate = successBody?.creationDate ?: 0L,
                detailsUrl = successBody?.detailsUrl.orEmpty()
            )
        )
    )

    /**
     * Public, so callers can also set or clear the ticket directly, for example by passing null.
     */
    fun setTicket(ticket: ResponseGetTicketDomain?) {
        ticketState.value = ticket
    }

    /**
     * Cancel and failure differ only in the event name; both end with navigateBack.
     */
    fun onPaymentCancelled() {
        firebase.logEvent("Unsuccessful Offline payment cancel")
        insider.logEvent("Unsuccessful Offline payment cancel")
        navigateBack()
    }

    fun onPaymentFailed() {
        firebase.logEvent("Unsuccessful Offline payment")
        insider.logEvent("Unsuccessful Offline payment")
        navigateBack()
    }

    fun onPaymentSucceeded() {
        firebase.logEvent("successful Offline Payment")
        insider.logEvent("successful Offline Payment")
        navigateToTransactionTab()
    }
}
