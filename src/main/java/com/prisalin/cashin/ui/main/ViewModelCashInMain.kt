/*
 * Drives a cash-in screen. On creation it loads a payment config, which bounds the amount the user
 * enters and supplies preset amounts and a direct debit link. cashIn sends the current amount
 * through the use case and republishes each status it reports; a successful response also becomes
 * a one-shot event. Both requests replace their previous source in a MediatorLiveData and pass
 * themselves as the retry to checkForUnauthorized. The other methods send analytics events to the
 * trackers and navigate.
 */
package com.prisalin.cashin.ui.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.prisalin.common.utils.combineLiveData
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.cashIn.RequestCashInDomain
import com.prisalin.mini_domain.model.cashIn.ResponseCashInConfigDomain
import com.prisalin.mini_domain.model.cashIn.ResponseCashInDomain
import com.prisalin.common.utils.Event
import navigation.TransactionInfoDirections
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import usecase.CashInUseCase
import usecase.PaymentConfigUseCase
import com.prisalin.app.android.analytics.AnalyticsTracker

internal class ViewModelCashInMain(
    private val paymentConfigUseCase: PaymentConfigUseCase,
    private val cashInUseCase: CashInUseCase,
    private val firebaseTracker: AnalyticsTracker,
    private val insiderTracker: AnalyticsTracker,
    private val adtraceTracker: AnalyticsTracker
) : ViewModelBase() {
    /*Config*/
    private val configResource = MediatorLiveData<Resource<ResponseCashInConfigDomain>>()
    val configLiveData: LiveData<Resource<ResponseCashInConfigDomain>> =
        configResource
    /**
     * Holds the current config request so that the next loadConfig can detach it from
     * configResource before attaching a new one.
     */
    private var configSource: LiveData<Resource<ResponseCashInConfigDomain>> = MutableLiveData()

    /*CashIn*/
    private val cashInResource = MediatorLiveData<Resource<ResponseCashInDomain>>()
    val cashInLiveData: LiveData<Resource<ResponseCashInDomain>> =
        cashInResource
    private var cashInSource: LiveData<Resource<ResponseCashInDomain>> = MutableLiveData()
    /**
     * Wrapped in Event so that a success is handled once, not again when an observer
     * re-subscribes.
     */
    private val cashInEvent = MutableLiveData<Event<ResponseCashInDomain>>()
    val cashInEventLiveData: LiveData<Event<ResponseCashInDomain>>
        get() = cashInEvent

    private val isEnabled = MutableLiveData(false)
    val enabled: LiveData<Boolean>
        get() = isEnabled

    private val mutableNavigationEvent = MutableLiveData<Event<Unit>>()
    val navigationEvent: LiveData<Event<Unit>>
        get() = mutableNavigationEvent

    /**
     * Two-way bound amount; selectDefaultAmount overwrites it with presets.
     */
    val amount: MutableLiveData<Long> = MutableLiveData(0L)
    /**
     * The result is false until the config has data or while amount is null. Both bounds are
     * inclusive: with cashInMin 1000 and cashInMax 50000, an amount of 1000 or 50000 is valid, and
     * 50001 is not.
     */
    val amountValid = combineLiveData(configLiveData, amount) { resourceConfig, amount ->
        resourceConfig?.data?.let { config ->
            amount != null && config.cashInMin <= amount && config.cashInMax >= amount
        } ?: false
    }

    init {
        loadConfig()
    }

    /**
     * Removing the old source first keeps a repeated load, such as the unauthorized retry, from
     * leaving earlier requests feeding configResource.
     */
    private fun loadConfig(): Job = viewModelScope.launch {
        configResource.removeSource(configSource)
        configSource = paymentConfigUseCase.invoke(Unit)
        configResource.addSource(configSource) {
            configResource.value = it
            // The retry lambda reruns the whole load, which swaps in a fresh source.
            checkForUnauthorized(it.toPair()) { loadConfig() }
            postError(it)
        }
    }

    fun onCancelUnsuccessful() {
        firebaseTracker.track("Unsuccessful_TXN_Cancel")
        insiderTracker.track("Unsuccessful_TXN_Cancel")

        firebaseTracker.track("UnSccssful_Cashin_Cancel")
        insiderTracker.track("UnSccssful_Cashin_Cancel")

        navigateToTransactions(false)
    }

    /**
     * Does nothing when amount is null. The navigation event fires before the request is made, not
     * after it succeeds.
     */
    fun cashIn(): Job = viewModelScope.launch {
        amount.value?.let { amount ->
            mutableNavigationEvent.value = Event(Unit)
            cashInResource.removeSource(cashInSource)
            cashInSource = cashInUseCase(RequestCashInDomain(amount))
            cashInResource.addSource(cashInSource) {
                cashInResource.value = it
                // Every status updates cashInResource. Only SUCCESS with non-null data also emits
                // cashInEvent.
                when (it.status) {
                    Resource.Status.SUCCESS -> it.data?.let { response ->
                        cashInEvent.value = Event(response)
                    }
                    else -> {}
                }
                checkForUnauthorized(it.toPair()) { cashIn() }
                postError(it)
            }
        }
    }

    /**
     * A negative index resets the amount to 0, because it always passes the size check. An index
     * past the end of the list, or a null list, leaves amount unchanged. For example, with the
     * presets [5000, 10000], index 1 sets 10000 and index 2 is ignored.
     */
    fun selectDefaultAmount(index: Int) {
        configResource.value?.data?.let { resource ->
            if (resource.cashInDefaultAmounts != null && resource.cashInDefaultAmounts!!.size > index) {
                if (index < 0)
                    amount.value = 0L
                else
                    amount.value = resource.cashInDefaultAmounts!![index].toLong()
            }
        }
    }

    fun openDirectDebit() {
        // Navigates only when the loaded config has a direct debit entry point with a URL.
        configResource.value?.data?.directDebitEntrypoint?.url?.let {
            navigateDirections(TransactionInfoDirections.directDebitDirections(it))
        }
    }

    fun trackUnsuccessfulCashIn() {
        firebaseTracker.track("Unsuccessful_TXN")
        insiderTracker.track("Unsuccessful_TXN")

        firebaseTracker.track("UnSccssful_Cashin")
        insiderTracker.track("UnSccssful_Cashin")
    }

    fun openVoucher() {
        navigateDirections(TransactionInfoDirections.voucherDirections())
    }

    fun openSupport(){
        navigateDirections(TransactionInfoDirections.supportDirections())
    }

    fun trackSuccessfulCashIn() {
        firebaseTracker.track("Sccssful_CashIn")
        insiderTracker.track("Sccssful_CashIn")
        adtraceTracker.track("h4bbif")

        firebaseTracker.track("Successful_TXN")
        insiderTracker.track("Successful_TXN")
        adtraceTracker.track("mj0rpu")

        // Unlike onCancelUnsuccessful, passes true to navigateToTransactions.
        navigateToTransactions(true)
    }

    /**
     * Only stores the flag for observers of enabled; nothing in this class reads it.
     */
    fun setEnabled(enabled: Boolean) {
        isEnabled.value = enabled
    }
}
