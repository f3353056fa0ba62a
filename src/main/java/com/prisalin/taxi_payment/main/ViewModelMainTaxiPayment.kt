/*
 * Runs the taxi payment screen. On creation it requests config and driver info for the given
 * terminal and institution, and it publishes the result through a mediator. When data arrives, it
 * preselects a highlighted amount and resets the passenger count to one. The amount and passenger
 * LiveData feed derived flags that read the loaded config's limits. submitAmount multiplies the
 * amount by the passenger count and checks the total against those limits. It then either
 * navigates to the detail screen or emits a range error event.
 */
package com.prisalin.taxi_payment.main

import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map

import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.taxiPayment.RequestTaxiPaymentConfigAndDriverInfoDomain
import com.prisalin.mini_domain.model.taxiPayment.ResponseTaxiPaymentAmountDetailDomain
import com.prisalin.mini_domain.model.taxiPayment.ResponseTaxiPaymentConfigAndDriverInfoDomain

import com.prisalin.common.utils.Event

import navigation.TaxiPaymentNavigationDirections

import mapper.mapTaxiPaymentDetailArgs

import com.prisalin.app.android.analytics.AnalyticsTracker

import usecase.TaxiPaymentConfigAndDriverInfoUseCase

class ViewModelMainTaxiPayment(
    private val useCaseTaxiPaymentConfigAndDriverInfo: TaxiPaymentConfigAndDriverInfoUseCase,
    private val terminalId: String,
    private val institutionId: String,
    private val firebase: AnalyticsTracker,
) : ViewModelBase() {

    /**
     * Replaced on every load. The previous instance is removed from the mediator first, so an
     * older request can no longer push results.
     */
    private var configAndDriverInfoSource: LiveData<Resource<ResponseTaxiPaymentConfigAndDriverInfoDomain>> = MutableLiveData()
    private val configAndDriverInfoMediator = MediatorLiveData<Resource<ResponseTaxiPaymentConfigAndDriverInfoDomain>>()
    val configAndDriverInfo: LiveData<Resource<ResponseTaxiPaymentConfigAndDriverInfoDomain>>
        get() = configAndDriverInfoMediator

    val amount: MutableLiveData<Long> = MediatorLiveData()
    /**
     * Limits are read from whatever config is loaded when the amount changes. Before data arrives
     * both default to 0, so only 0 counts as valid. Example: with min 500 and max 2000, an amount
     * of 2500 maps to false.
     */
    val isAmountValid: LiveData<Boolean> = amount.map {
        val newValue = it ?: 0L
        val inRange =
            newValue >= (configAndDriverInfo.value?.data?.configs?.minPaymentAmount
                ?: 0L) && newValue <= (configAndDriverInfo.value?.data?.configs?.maxPaymentAmount
                ?: 0L)
        // True only when a previously valid amount has just become invalid
        val becameInvalid = isAmountValid.value == true && !inRange
        // Set on every amount change as a side effect. Inside the lambda isAmountValid still holds
        // the previous result, so this is true only on a valid-to-invalid transition.
        submitEnabledEvent.value = Event(becameInvalid)
        inRange
    }

    private val amountRangeErrorSource = MutableLiveData<Event<Pair<Long, Long>>>()
    val amountRangeErrorEvents = amountRangeErrorSource as LiveData<Event<Pair<Long, Long>>>

    val submitEnabledEvent = MutableLiveData<Event<Boolean>>()

    private val homeVisibleMediator = MediatorLiveData<Boolean>()
    val homeVisible: LiveData<Boolean>
        get() = homeVisibleMediator
    val passengersCount: MutableLiveData<Int> = MediatorLiveData()
    /**
     * With no car info loaded the maximum is 0, so increasing is never allowed until data arrives.
     */
    val canIncreasePassengers = passengersCount.map { isBelowMaxPassengers(it) }
    val canDecreasePassengers = passengersCount.map { hasMultiplePassengers(it) }

    init {
        loadConfigAndDriverInfo()
    }

    /**
     * The argument is ignored, so every amount change yields a fresh event carrying true.
     */
    private fun createShowEvent(amount: Long?): Event<Boolean> = Event(true)

    /**
     * The getter builds a new mapped LiveData on each access, so an observer must keep the
     * instance it received.
     */
    val amountChangedEvent: LiveData<Event<Boolean>>
        get() = amount.map { createShowEvent(it) }

    fun selectAmountDetail(item: ResponseTaxiPaymentAmountDetailDomain) {
        this.amount.value = item.amount
    }

    private fun loadConfigAndDriverInfo() {
        configAndDriverInfoMediator.removeSource(configAndDriverInfoSource)
        configAndDriverInfoSource =
            useCaseTaxiPaymentConfigAndDriverInfo.execute(RequestTaxiPaymentConfigAndDriverInfoDomain(
                terminalId,
                institutionId
            ))
        // Every emission of the new source, loading or final, passes through
        // onConfigAndDriverInfoLoaded before it reaches observers.
        configAndDriverInfoMediator.addSource(configAndDriverInfoSource) {
            onConfigAndDriverInfoLoaded(it)
        }
    }

    private fun onConfigAndDriverInfoLoaded(
        resource: Resource<ResponseTaxiPaymentConfigAndDriverInfoDomain>,
    ) {
        configAndDriverInfoMediator.value = resource

        // Only the first highlighted entry is applied. If the list is null, empty or has no
        // highlighted item, the amount keeps its current value.
        resource.data?.amountDetails?.takeIf { it.isNotEmpty() }?.let { paymentAmount ->
            paymentAmount.filter {
                it.highlighted
            }.firstOrNull()?.let { amount.value = it.amount }
        }

        // Runs on every emission, including reloads, so the passenger count always resets to 1.
        passengersCount.value = 1

        // The lambda restarts the whole load; when it is invoked is decided by
        // checkForUnauthorized.
        checkForUnauthorized(resource.toPair()) {
            loadConfigAndDriverInfo()
        }
    }

    private fun hasMultiplePassengers(count: Int): Boolean {
        return count > 1
    }

    private fun isBelowMaxPassengers(passengers: Int): Boolean {
        val passengersCount = passengers
        val maxPassengerCount =
            configAndDriverInfo.value?.data?.carInfo?.maxPassengerCount
                ?: 0

        return passengersCount < maxPassengerCount
    }

    fun setHomeVisible(show: Boolean) {
        homeVisibleMediator.value = show
    }

    fun showHome() {
        navigateWithArguments(
            bundleOf(
                "showHome" to true
            )
        )
    }

    fun hideHome() {
        navigateWithArguments(
            bundleOf(
                "showHome" to false
            )
        )
    }

    /**
     * Does nothing while the count is null. No upper bound is checked here; canIncreasePassengers
     * exposes that limit.
     */
    fun incrementPassengers() = passengersCount.value?.let { currentPassengerCount ->
        passengersCount.value = currentPassengerCount + 1
    }

    /**
     * No lower bound is checked here either; canDecreasePassengers is true only above 1.
     */
    fun decrementPassengers() = passengersCount.value?.let { currentPassengerCount ->
        passengersCount.value = currentPassengerCount - 1
    }

    /**
     * Both bounds are inclusive. Note the parameter order: max comes before min.
     */
    private fun isAmountInRange(amount: Long, maxAmount: Long, minAmount: Long): Boolean {
        return amount <= maxAmount && amount >= minAmount
    }

    fun submitAmount() {
        val amount = amount.value ?: 0L

        // Defaults to 1 so a missing count does not zero the total.
        val passengerCount = passengersCount.value ?: 1

        // Example: 1500 per passenger times 3 passengers gives 4500, which must fall within the
        // configured min and max.
        val totalAmount = amount * passengerCount

        val maxPaymentAmount =
            configAndDriverInfo.value?.data?.configs?.maxPaymentAmount ?: 0L
        val minPaymentAmount =
            configAndDriverInfo.value?.data?.configs?.minPaymentAmount ?: 0L

        // On failure the min and max pair is emitted once as an event for the screen to show.
        if (isAmountInRange(totalAmount, maxPaymentAmount, minPaymentAmount)) {
            // The analytics event is logged before navigating, and only for totals within range.
            firebase.logEvent("TaxiQR_DetailPge_Taid_btn_Prsd")
            navigateDirectionsDefaults(
                TaxiPaymentNavigationDirections.create(
                    mapTaxiPaymentDetailArgs(
                        configAndDriverInfo.value?.data,
                        totalAmount,
                        passengerCount,
                        terminalId,
                        institutionId
                    )
                )
            )
        } else amountRangeErrorSource.value = Event(Pair(minPaymentAmount, maxPaymentAmount))
    }
}
