/*
 * Drives a payment detail screen by collecting the payment detail use case, built from the
 * navigation arguments, as soon as the view model is created. Each emitted resource is published
 * through resource and also passed to the repository's handle, whose result replaces event.
 * Navigation to the receipt type screen and analytics logging are separate calls made by the view.
 */
package com.prisalin.paymentdetail.ui

import com.prisalin.app.android.analytics.AnalyticsTracker
import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.paymentDetail.PaymentDetailDomain
import com.prisalin.mini_domain.usecase.paymentDetail.UseCasePaymentDetail
import com.prisalin.navigation.model.paymentDetail.NavModelTypeOfReceipt
import ipg.PaymentDetailEvent
import repository.PaymentDetailRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import com.prisalin.app.android.PaymentDetailDirections
import com.prisalin.paymentdetail.ui.FragmentPaymentDetailArgs
import paymentdetailnav.map

class ViewModelPaymentDetail(
    private val useCasePaymentDetail: UseCasePaymentDetail,
    private val handleIpgResult: PaymentDetailRepository,
    private val args: FragmentPaymentDetailArgs,
    private val firebase: AnalyticsTracker,
) : ViewModelBase() {
    /**
     * Starts as loading with no data, so observers see a loading state before the first emission.
     */
    private val mutableResource =
        MutableStateFlow<Resource<PaymentDetailDomain?>>(Resource.loading(null))
    val resource: StateFlow<Resource<PaymentDetailDomain?>> = mutableResource

    private val mutableEvent = MutableStateFlow<PaymentDetailEvent?>(null)
    val event: StateFlow<PaymentDetailEvent?> = mutableEvent

    init {
        getPaymentDetail()
    }

    /**
     * Each call launches a new collection in viewModelScope and returns its Job; a reload does not
     * cancel the earlier collection.
     */
    private fun getPaymentDetail(): Job = viewModelScope.launch {
        useCasePaymentDetail(
            UseCasePaymentDetail.Params(
                trackingCode = args.trackingCode,
                draftUrl = args.draftUrl,
                paymentDetail = args.navModel?.map()
            )
        ).collect {
            postError(it)
            // Reload the payment detail once authorization has been restored
            checkForUnauthorized(it.toPair()) {
                getPaymentDetail()
            }
            // Every emission is published here, including loading and error ones.
            mutableResource.value = it
            // Missing data falls back to no auto-direct and a payment result of 0.
            mutableEvent.value =
                handleIpgResult.handle(it.data?.redirectDetail, it.data?.autoDirect ?: false, args.navModel?.paymentResult ?: 0)
        }
    }

    fun navigateToReceiptType(uniqueKey: String?) = viewModelScope.launch {
        // Because the delay runs in viewModelScope, the navigation is dropped if the view model is
        // cleared within these 500 ms.
        delay(500)
        navigateDirections(
            PaymentDetailDirections.actionToTypeOfReceipt(
                NavModelTypeOfReceipt(
                    uniqueKey
                )
            )
        )
    }

    fun logEvent(event: String) {
        firebase.sendEvent(event)
    }
}
