/*
 * Drives a social payment gateway screen: it loads the gateway config and sender details for
 * `userName`, checks the entered amount against the configured limits, requests a payment link,
 * logs analytics events and navigates between screens. Each use case returns a LiveData, which is
 * attached to a MediatorLiveData through remove, fetch on the IO dispatcher, then add, so only the
 * latest request feeds the exposed value. The config load starts in `init`. The other loaded
 * values, the amount check and the terms page all read `configResource.value`, so they use
 * defaults or do nothing until that config arrives.
 */
package com.prisalin.socialpayment.ui.gateway

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavOptions

import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.socialPayment.RequestPaymentLink
import com.prisalin.mini_domain.model.socialPayment.ResponseGatewaySocialDomain
import com.prisalin.mini_domain.model.socialPayment.ResponseSocialPaymentGatewayPaymentLinkDomain
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.usecase.socialPayment.UseCaseGatewayPaymentLink
import com.prisalin.mini_domain.usecase.socialPayment.UseCaseGatewaySocialPayment

import com.prisalin.common.utils.Event

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import navigation.NavIds

import com.prisalin.socialpayment.ui.gateway.FragmentGatewaySocialPaymentDirections

import app.base.dispatchers.DispatcherProvider

import com.prisalin.app.android.analytics.AnalyticsTracker

/**
 * Three analytics trackers are injected separately; each helper below sends a given event to one
 * of them.
 */
class ViewModelGatewaySocialPayment(
    private val dispatchers: DispatcherProvider,
    private val useCase: UseCaseGatewaySocialPayment,
    private val useCaseGatewayPaymentLink: UseCaseGatewayPaymentLink,
    private val userName: String,
    private val fireBase: AnalyticsTracker,
    private val insider: AnalyticsTracker,
    private val adtrace: AnalyticsTracker
) : ViewModelBase() {
    /**
     * Mirrors whichever config source is currently attached; views observe only the read-only
     * `configResource`.
     */
    private val _configResource = MediatorLiveData<Resource<ResponseGatewaySocialDomain>>()
    val configResource: LiveData<Resource<ResponseGatewaySocialDomain>>
        get() = _configResource

    /**
     * Keeps the current use-case LiveData so it can be detached before a reload replaces it; the
     * initial empty MutableLiveData makes the first `removeSource` harmless.
     */
    private var configSource: LiveData<Resource<ResponseGatewaySocialDomain>> = MutableLiveData()

    val amount = MutableLiveData<Long>()
    val cellNumber = MutableLiveData("")
    val name = MutableLiveData("")
    val surname = MutableLiveData("")

    /**
     * Editable copies of the loaded sender details; `resetEditableFields` restores them from the
     * loaded values.
     */
    private val editCellNumber = MutableLiveData("")
    val editName = MutableLiveData("")
    val editSurname = MutableLiveData("")

    val loading = MutableLiveData(false)

    // Amount must lie within the configured limits, with defaults while no config is loaded; an emptied amount is none.
    val amountValid: LiveData<Boolean> = amount.map {
        // The check re-runs only when `amount` changes, not when config arrives. With no config,
        // 500 fails the minimum, 5,000,000 passes and 20,000,000 exceeds the default maximum.
        val minAmount = configResource.value?.data?.config?.minAmount ?: 1_000
        if (it == null || it < minAmount)
            return@map false
        val maxAmount = configResource.value?.data?.config?.maxAmount ?: 10_000_000
        return@map it <= maxAmount
    }

    /**
     * Successful links are wrapped in `Event` before being exposed.
     */
    private val _paymentLinkResource = MediatorLiveData<Event<ResponseSocialPaymentGatewayPaymentLinkDomain>>()
    val paymentLink: LiveData<Event<ResponseSocialPaymentGatewayPaymentLinkDomain>>
        get() = _paymentLinkResource
    private var paymentLinkSource: LiveData<Resource<ResponseSocialPaymentGatewayPaymentLinkDomain>> = MutableLiveData()

    /**
     * The entry event is logged before anything else. An empty `userName` skips loading and goes
     * to the error screen, popping the back stack up to and including `NavIds.popUpToId`.
     */
    init {
        logFireBaseEvent("SocialPay_PPG_Entr")
        if (userName.isNotEmpty())
            loadConfig()
        else
            navigateDirections(
                FragmentGatewaySocialPaymentDirections.errorDirections(
                    userName,
                    "خطای داخلی رخ داده است، لطفا مجددا تلاش کنید. در صورت عدم رفع خطا با پشتیبانی تماس حاصل فرمایید."
                ),
                NavOptions.Builder().setPopUpTo(NavIds.popUpToId, true).build()
            )
    }

    /**
     * Logs the cancel and generic transaction-cancel events to two trackers, then opens
     * transactions with `false`.
     */
    fun onPaymentCancelled() {
        logFireBaseEvent("UnSccssful_SocialPay_Cancel")
        logInsiderEvent(("UnSccssful_SocialPay_Cancel"))
        logFireBaseEvent("Unsuccessful_TXN_Cancel")
        logInsiderEvent(("Unsuccessful_TXN_Cancel"))
        navigateToTransactions(false)
    }

    /**
     * Requires `amount` to hold a value; it sends the edited fields, not the loaded ones.
     */
    fun submitPaymentRequest() = requestPaymentTicket(amount.value!!, editName.value, editSurname.value, editCellNumber.value!!, userName)

    fun navigateToUserScreen() = navigateDirections(FragmentGatewaySocialPaymentDirections.userDirections(userName))

    /**
     * Discards edits by copying the loaded values back into the edit fields before leaving the
     * screen.
     */
    fun resetEditableFields() {
        editCellNumber.value = cellNumber.value
        editName.value = name.value
        editSurname.value = surname.value
        navigateBack()
    }

    /**
     * Does nothing until config with a `tacUrl` has loaded.
     */
    fun openTacPage(title: String) {
        configResource.value?.data?.config?.tacUrl?.let { navigateDirections(FragmentGatewaySocialPaymentDirections.tacDirections(it, title)) }
    }

    /**
     * Only this outcome also reports to the adtrace tracker.
     */
    fun onPaymentSuccess() {
        logFireBaseEvent("Sccssful_SocialPay")
        logInsiderEvent("Sccssful_SocialPay")
        logAdtraceEvent("s0lguh")
        navigateToTransactions(true)
    }

    /**
     * Unlike success and cancel, failure logs events without navigating.
     */
    fun onPaymentFailure() {
        logFireBaseEvent("UnSccssful_SocialPay")
        logInsiderEvent(("UnSccssful_SocialPay"))
        logFireBaseEvent("Unsuccessful_TXN")
        logInsiderEvent(("Unsuccessful_TXN"))
    }

    /**
     * Runs on the main dispatcher so source swaps and value updates happen there; only the
     * use-case call moves to IO.
     */
    private fun loadConfig(): Job = viewModelScope.launch(dispatchers.main()) {
        _configResource.removeSource(configSource)
        withContext(dispatchers.io()) {
            configSource = useCase.invoke(userName)
        }
        _configResource.addSource(configSource) { resource ->
            _configResource.value = resource
            // `loadConfig` itself is passed as the callback, so an unauthorized result can restart
            // the whole load.
            checkForUnauthorized(resource.toPair()) {
                loadConfig()
            }
            // A successful load fills both the display fields and the edit fields with the same
            // sender data.
            if (resource.status == Resource.Status.SUCCESS) {
                resource.data?.senderUserInfo?.apply {
                    this@ViewModelGatewaySocialPayment.cellNumber.value = this.cellNumber
                    editCellNumber.value = this.cellNumber
                    editName.value = this.name
                    this@ViewModelGatewaySocialPayment.name.value = this.name
                    editSurname.value = this.surname
                    this@ViewModelGatewaySocialPayment.surname.value = this.surname
                }
                resource.data?.config?.run {
                    // A config whose `status` is false sends the user to the error screen with its
                    // message, or an empty one.
                    if (!this.status)
                        navigateDirections(
                            FragmentGatewaySocialPaymentDirections.errorDirections(userName, this.message ?: ""),
                            NavOptions.Builder().setPopUpTo(NavIds.popUpToId, true).build()
                        )
                }
            }
            // Every ERROR resource, code 9513 or not, goes to the error screen with the error's
            // message.
            if (resource.status == Resource.Status.ERROR && resource.error?.code == 9513)
                navigateDirections(
                    FragmentGatewaySocialPaymentDirections.errorDirections(userName, resource.error?.message!!),
                    NavOptions.Builder().setPopUpTo(NavIds.popUpToId, true).build()
                )
            else if (resource.status == Resource.Status.ERROR)
                navigateDirections(
                    FragmentGatewaySocialPaymentDirections.errorDirections(userName, resource.error?.message!!),
                    NavOptions.Builder().setPopUpTo(NavIds.popUpToId, true).build()
                )
        }
    }

    /**
     * The arguments are captured so the unauthorized callback can resend exactly the same request.
     */
    private fun requestPaymentTicket(amount: Long, name: String?, surname: String?, cellNumber: String, userName: String): Job = viewModelScope.launch(dispatchers.main()) {
        logFireBaseEvent("SocialPay_PPG_GabulSharayet_btn_Prsd")
        _paymentLinkResource.removeSource(paymentLinkSource)
        // Set before the IO call and cleared on the first emission from the new source.
        loading.value = true
        withContext(dispatchers.io()) {
            paymentLinkSource = useCaseGatewayPaymentLink.invoke(
                RequestPaymentLink(
                    amount = amount,
                    cellNumber = cellNumber,
                    targetUserId = userName,
                    firstName = name,
                    lastName = surname
                )
            )
        }
        // The resource is passed to `checkForUnauthorized` and to `postError` on every emission,
        // whatever its status.
        _paymentLinkResource.addSource(paymentLinkSource) {
            checkForUnauthorized(it.toPair()) {
                requestPaymentTicket(amount, name, surname, cellNumber, userName)
            }
            loading.value = false
            if (it.status == Resource.Status.SUCCESS) {
                // Only successful results reach observers, each wrapped in a fresh `Event`.
                _paymentLinkResource.value = Event(it.data!!)
            }
            postError(it)
        }
    }

    private fun logAdtraceEvent(event: String) {
        adtrace.logEvent(event)
    }

    private fun logFireBaseEvent(event: String) {
        fireBase.logEvent(event)
    }

    private fun logInsiderEvent(event: String) {
        insider.logEvent(event)
    }
}
