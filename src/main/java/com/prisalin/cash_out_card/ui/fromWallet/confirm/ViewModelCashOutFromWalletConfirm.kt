/*
 * Backs a screen that confirms a wallet transfer to destPhoneNumber: it loads the transfer limits
 * once when constructed, checks the entered amount against them, and creates a transfer ticket on
 * request. Config and amount feed two combined LiveData values, one for validity and one for
 * button enablement. createTicket publishes every ticket state to ticket, and a one-shot success
 * event to ticketEvent. Results from both use cases pass through postError and
 * checkForUnauthorized, which is given a lambda that repeats the same call.
 */
package com.prisalin.cash_out_card.ui.fromWallet.confirm

import com.prisalin.app.android.analytics.AnalyticsTracker
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.cashOut.fromWallet.RequestCreateWalletTransferTicketDomain
import com.prisalin.mini_domain.model.cashOut.fromWallet.ResponseCreateWalletTransferTicketDomain
import com.prisalin.mini_domain.model.cashOut.fromWallet.ResponseWalletsTransferConfigDomain
import com.prisalin.common.utils.Event
import bv.combineTwo
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import navigation.TransactionInfoFragmentDirections
import usecase.CreateTicketUseCase
import usecase.GetWalletTransferConfigUseCase

class ViewModelCashOutFromWalletConfirm(
    private val useCaseGetWalletTransferConfig: GetWalletTransferConfigUseCase,
    private val useCaseCreateTicket: CreateTicketUseCase,
    val destPhoneNumber: String,
    val destName: String,
    val origin: String?,
    private val firebase: AnalyticsTracker,
    private val insider: AnalyticsTracker,
    private val adtrace: AnalyticsTracker
) : ViewModelBase() {

    /**
     * Written by the UI; null or 0 means no amount has been entered yet.
     */
    val amount = MutableLiveData<Long>()

    private val mutableConfig = MutableLiveData<Resource<ResponseWalletsTransferConfigDomain>>()
    /**
     * Kept private and exposed only through getConfigLive.
     */
    private val config: LiveData<Resource<ResponseWalletsTransferConfigDomain>>
        get() = mutableConfig

    private val mutableTicket = MutableLiveData<Resource<ResponseCreateWalletTransferTicketDomain>>()
    val ticket: LiveData<Resource<ResponseCreateWalletTransferTicketDomain>>
        get() = mutableTicket

    /**
     * Wrapped in Event so observers can tell a new success from a redelivered one; it is set only
     * for SUCCESS results that carry data.
     */
    private val mutableTicketEvent = MutableLiveData<Event<ResponseCreateWalletTransferTicketDomain>>()
    val ticketEvent: LiveData<Event<ResponseCreateWalletTransferTicketDomain>>
        get() = mutableTicketEvent

    // An empty amount counts as valid; otherwise it has to lie between the minimum
    // and the lower of the remaining cap and the maximum.
    private val isAmountValid: LiveData<Boolean> = combineTwo(
        config, amount
    ) { t, u ->
        if (u == null || u == 0L)
            true
        else {
            val data = t?.data
            if (data != null) {
                val minAmount = data.minAmount
                // Example: min 1000, max 50000, remainingCap 20000 gives the range 1000..20000, so
                // 30000 is invalid. If minAmount exceeds that upper bound, the range is empty and
                // every nonzero amount fails.
                val maxAmount =
                    if (data.remainingCap <= data.maxAmount) data.remainingCap else data.maxAmount
                u in minAmount..maxAmount
            } else false
        }
    }

    /**
     * Enabled only when an amount is entered and validity is true; a validity that has not been
     * computed yet counts as false.
     */
    private val isButtonEnabled: LiveData<Boolean> = combineTwo(
        amount,
        isAmountValid
    ) { t, u ->
        if (t == null || t == 0L) false else u ?: false
    }

    private val mutableLoading = MutableLiveData(false)
    val loading: LiveData<Boolean> = mutableLoading

    /**
     * Emitted at the start of every createTicket call, before the request is sent.
     */
    private val createTicketTrigger = MutableLiveData<Event<Unit>>()
    val createTicketTriggerLive: LiveData<Event<Unit>>
        get() = createTicketTrigger

    init {
        fetchConfig()
    }

    private fun fetchConfig(): Job = viewModelScope.launch {
        useCaseGetWalletTransferConfig(Unit).collect {
            postError(it)
            checkForUnauthorized(it.toPair()) {
                fetchConfig()
            }
            // Every emission is stored, including loading and error states, so showConfigMessage
            // sees only the latest one.
            mutableConfig.value = it
        }
    }

    /**
     * amount.value is read once when the call starts, so later edits do not change a request
     * already in flight.
     */
    fun createTicket(): Job = viewModelScope.launch {
        createTicketTrigger.value = Event(Unit)
        val params = RequestCreateWalletTransferTicketDomain(
            amount.value,
            destPhoneNumber
        )
        useCaseCreateTicket(params).collect {
            // Every state is published here, unlike ticketEvent.
            mutableTicket.value = it
            postError(it)
            checkForUnauthorized(it.toPair()) { createTicket() }
            if (it.status == Resource.Status.SUCCESS) {
                it.data?.let { mutableTicketEvent.value = Event(it) }
            }
        }
    }

    fun getConfigLive(): LiveData<Resource<ResponseWalletsTransferConfigDomain>> = config

    fun getAmountValid(): LiveData<Boolean> = isAmountValid

    fun getButtonEnabled(): LiveData<Boolean> = isButtonEnabled

    /**
     * Sends two events to each of the three trackers; it does not check ticket state itself.
     */
    fun trackSuccess() {
        firebase.sendEvent("Sccssful_WalletTransfer")
        firebase.sendEvent("Successful_TXN")
        insider.sendEvent("Sccssful_WalletTransfer")
        insider.sendEvent("Successful_TXN")
        adtrace.sendEvent("z8t8xc")
        adtrace.sendEvent("mj0rpu")
    }

    fun setLoading(value: Boolean) {
        mutableLoading.value = value
    }

    /**
     * Does nothing until a config result with data has arrived.
     */
    fun showConfigMessage() {
        mutableConfig.value?.data?.let {
            with(it) {
                navigateDirections(
                    TransactionInfoFragmentDirections.actionGlobalTransactionInfoFragment(
                        remainingCap,
                        walletBalance,
                        description
                    )
                )
            }
        }
    }
}
