/*
 * Collects a cash-out amount for an already chosen card, checks it against the minimum and maximum
 * in the cash-out info, and submits a card registration request. registerCard builds the request
 * from both navigation models and the amount. It swaps the use case's LiveData into a mediator, so
 * registerCardResult always reflects the latest request. Each result goes through
 * onRegisterResult. On success that method fires analytics and opens the draft page when a terms
 * URL came back. registerCard is also the action handed to checkForUnauthorized, so an
 * unauthorized-related retry rebuilds the whole request.
 */
package com.prisalin.cash_out_card.ui.card.amount

import com.prisalin.app.android.analytics.AnalyticsTracker
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.navigation.NavOptions
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.cardToCard.PanType
import com.prisalin.mini_domain.model.cashOut.CashoutTypeEnum
import com.prisalin.mini_domain.model.cashOut.RequestRegisterCardCashOutDomain
import com.prisalin.mini_domain.model.cashOut.RequestRegisterCardCashOutTargetPanDomain
import com.prisalin.mini_domain.model.cashOut.ResponseRegisterCardCashOutDomain
import com.prisalin.navigation.model.cashout.card.NavModelCashOutAmount
import com.prisalin.navigation.model.cashout.card.NavModelCashOutInfo
import com.prisalin.navigation.model.cashout.card.NavModelInsertedCardType
import com.prisalin.navigation.model.transActionDetails.NavModelTransActionDetailsDraftUrl
import com.prisalin.cash_out_card.ui.card.amount.FragmentInsertCashOutCardAmountDirections
import com.prisalin.common.utils.Event
import navigation.R as NavigationR
import com.prisalin.mini_domain.usecase.cashOut.UseCaseRegisterCardCashOut

class ViewModelInsertCashOutCardAmount(
    val insertedCard: NavModelCashOutAmount,
    val cashOutInfo: NavModelCashOutInfo,
    private val useCaseRegisterCardCashOut: UseCaseRegisterCardCashOut,
    private val firebase: AnalyticsTracker,
    private val insider: AnalyticsTracker,
    private val adtrace: AnalyticsTracker
) : ViewModelBase() {

    /**
     * Holds the LiveData returned by the most recent use-case call, so registerCard can detach it
     * before replacing it. It starts as an empty MutableLiveData, so the first removeSource call
     * has an object to remove.
     */
    private var registerCardSource: LiveData<Resource<ResponseRegisterCardCashOutDomain>> =
        MutableLiveData()
    /**
     * Re-publishes whichever request source is current, so observers of registerCardResult keep
     * one subscription across repeated submissions.
     */
    private val _registerCardResult = MediatorLiveData<Resource<ResponseRegisterCardCashOutDomain>>()
    val registerCardResult: LiveData<Resource<ResponseRegisterCardCashOutDomain>>
        get() = _registerCardResult

    private val _loading = MutableLiveData<Event<Boolean>>()
    val loading: LiveData<Event<Boolean>> = _loading

    val amount = MutableLiveData<Long>()
    /**
     * This has no value until amount is first set, and it is recomputed on every change; an emptied amount is not valid.
     */
    val amountValid: LiveData<Boolean> = amount.map {
        it != null && isAmountInRange(it)
    }

    /**
     * Both bounds are inclusive. With a minimum of 10000 and a maximum of 500000, both 10000 and
     * 500000 pass, while 9999 fails.
     */
    private fun isAmountInRange(
        amount: Long
    ): Boolean = amount <= cashOutInfo.maxAmount && amount >= cashOutInfo.minAmount

    /**
     * Navigates only when the response carries a non-empty tacUrl, so a null response or a blank
     * URL leaves the user here. popUpTo with inclusive false clears screens above
     * cashOutCardDestination but keeps that destination itself.
     */
    private fun navigateToTac(domain: ResponseRegisterCardCashOutDomain?) {
        if (!domain?.tacUrl.isNullOrEmpty())
            navigateDirections(
                FragmentInsertCashOutCardAmountDirections.draft(
                    NavModelTransActionDetailsDraftUrl(
                        draftUrl = domain?.tacUrl.orEmpty(),
                        description = domain?.description.orEmpty(),
                        detailUrl = domain?.detailUrl.orEmpty()
                    )
                ), NavOptions.Builder().setPopUpTo(
                    NavigationR.id.cashOutCardDestination,
                    false
                ).build()
            )
    }

    /**
     * Every resource is published first, whatever its status, before any status-specific handling.
     */
    private fun onRegisterResult(resource: Resource<ResponseRegisterCardCashOutDomain>) {
        _registerCardResult.value = resource
        when (resource.status) {
            Resource.Status.SUCCESS -> {
                trackRegisterSuccess()
                navigateToTac(resource.data)
            }
            else -> {}
        }
        // Passing registerCard means a retry re-reads the current amount and card data rather than
        // reusing the old request.
        checkForUnauthorized(resource.toPair()) {
            registerCard()
        }
        // Called for every status, not only after a failed result.
        postError(resource)
    }

    /**
     * Each of the three trackers receives the same pair of events, in the same order.
     */
    private fun trackRegisterSuccess() {
        firebase.trackEvent("Sccssful_WalletTransfer")
        firebase.trackEvent("Successful_TXN")
        insider.trackEvent("Sccssful_WalletTransfer")
        insider.trackEvent("Successful_TXN")
        adtrace.trackEvent("z8t8xc")
        adtrace.trackEvent("mj0rpu")
    }

    /**
     * Uses the terms URL from cashOutInfo, not the one returned by registration.
     */
    fun openTacPage(title: String) {
        navigateDirections(
            FragmentInsertCashOutCardAmountDirections.create(
                url = cashOutInfo.tacUrl,
                title = title,
                isDeeplink = true
            )
        )
    }

    /**
     * May run more than once, from the screen or as a retry. The old source must be removed before
     * the field is reassigned. Otherwise it would stay attached, and a late emission from an
     * earlier request would still reach onRegisterResult.
     */
    fun registerCard() {
        _loading.value = Event(true)
        _registerCardResult.removeSource(registerCardSource)
        // An unset amount is sent as 0. For PAN-type cards the target value is the PAN number; for
        // any other type it is the card index.
        registerCardSource = useCaseRegisterCardCashOut.execute(
            RequestRegisterCardCashOutDomain(
                amount = amount.value ?: 0,
                nationalCode = insertedCard.nationalCode,
                targetPan = RequestRegisterCardCashOutTargetPanDomain(
                    prefix = insertedCard.preFix,
                    expireDate = insertedCard.expireDate,
                    postfix = insertedCard.postFix,
                    type = PanType.panTypeOf(insertedCard.type.code),
                    value = if (insertedCard.type == NavModelInsertedCardType.PAN) insertedCard.panNumber
                    else insertedCard.index
                ),
                cashoutType = CashoutTypeEnum.CARD,
                certFile = cashOutInfo.certFile,
                birthDate = cashOutInfo.birthDate
            )
        )
        // As with any MediatorLiveData source, emissions reach onRegisterResult only while
        // registerCardResult has an active observer.
        _registerCardResult.addSource(registerCardSource) {
            onRegisterResult(it)
        }
    }
}
