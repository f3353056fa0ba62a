/*
 * Holds the amount the user enters for a card cash-out and sends the registration request.
 * amountInput feeds amountValid, which checks the amount against the inclusive limits in
 * cashOutInfo. registerCard builds a request from insertedCard and cashOutInfo, runs the use case,
 * and passes each Resource on through registerResult. A successful result with a non-empty TAC url
 * opens the draft details screen; unauthorized results can retry registerCard, and errors go to
 * postError.
 */
package com.prisalin.cash_out_card.ui.amount

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import androidx.navigation.NavOptions

import com.prisalin.mini_domain.model.cashOut.CashoutTypeEnum
import com.prisalin.mini_domain.model.cardToCard.PanType
import com.prisalin.common.R
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.utils.Event
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cashOut.RequestRegisterCardCashOutDomain
import com.prisalin.mini_domain.model.cashOut.RequestRegisterCardCashOutTargetPanDomain
import com.prisalin.mini_domain.model.cashOut.ResponseRegisterCardCashOutDomain
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.usecase.cashOut.UseCaseRegisterCardCashOut
import com.prisalin.navigation.model.cashout.card.NavModelCashOutAmount
import com.prisalin.navigation.model.cashout.card.NavModelCashOutInfo
import com.prisalin.navigation.model.cashout.card.NavModelInsertedCardType
import com.prisalin.navigation.model.transActionDetails.NavModelTransActionDetailsDraftUrl

class ViewModelInsertCashOutCardAmount(
    val insertedCard: NavModelCashOutAmount,
    val cashOutInfo: NavModelCashOutInfo,
    private val useCaseRegisterCardCashOut: UseCaseRegisterCardCashOut
) : ViewModelBase() {

    /**
     * Keeps the most recent use-case LiveData so the next registerCard call can detach it from the
     * mediator before adding a new one.
     */
    private var registerCallResult: LiveData<Resource<ResponseRegisterCardCashOutDomain>> = MutableLiveData()

    private val registerResultLiveData = MediatorLiveData<Resource<ResponseRegisterCardCashOutDomain>>()

    private val loadingState = MutableLiveData<Event<Boolean>>()

    val loading: LiveData<Event<Boolean>> = loadingState

    var amountInput = MutableLiveData<Long>()
        private set
    /**
     * An inclusive range check: with a minimum of 10000 and a maximum of 50000, both 10000 and
     * 50000 are valid and 9999 is not. map only runs once amountInput has a value, so amountValid
     * has no value until the first input.
     */
    var amountValid: LiveData<Boolean> = amountInput.map {
        return@map it <= cashOutInfo.maxAmount && it >= cashOutInfo.minAmount
    }
        private set

    val registerResult: LiveData<Resource<ResponseRegisterCardCashOutDomain>>
        get() = registerResultLiveData

    private fun navigateToTac(domain: ResponseRegisterCardCashOutDomain?) {
        // Nothing happens when domain is null or its tacUrl is null or empty, so a success without
        // a url leaves the user on this screen.
        if (!domain?.tacUrl.isNullOrEmpty()) {
            // popUpTo fragment_home with inclusive false removes every entry above home, so
            // pressing back from the draft screen returns to home.
            navigateDirections(
                FragmentInsertCashOutCardAmountDirections.actionInsertAmountToTransactionDetailsDraft(
                    draftUrl = NavModelTransActionDetailsDraftUrl(
                        draftUrl = domain?.tacUrl.orEmpty(),
                        detailUrl = domain?.detailUrl.orEmpty(),
                        description = domain?.description.orEmpty()
                    )
                ),
                NavOptions.Builder()
                    .setPopUpTo(R.id.fragment_home, false).build()
            )
        }
    }


    fun openTermsPage(title: String) {
        // The url comes from cashOutInfo, not from any register response.
        navigateDirections(
            FragmentInsertCashOutCardAmountDirections.actionInsertAmountToWebView(
                url = cashOutInfo.tacUrl,
                title = title,
                viewType = true
            )
        )
    }

    fun registerCard() {
        // The fragment reacts to this event by hiding the keyboard.
        loadingState.value = Event(true)
        // Detaching the previous call first means an older request can no longer push results into
        // registerResult.
        registerResultLiveData.removeSource(registerCallResult)
        // If no amount has been entered, 0 is sent.
        val amount = amountInput.value ?: 0L
        // For a PAN-type card the target value is the full card number; any other type sends the
        // stored index instead. The type code is mapped to a PanType.
        val request = RequestRegisterCardCashOutDomain(
            amount = amount,
            nationalCode = insertedCard.nationalCode,
            targetPan = RequestRegisterCardCashOutTargetPanDomain(
                prefix = insertedCard.preFix,
                expireDate = insertedCard.expireDate,
                postfix = insertedCard.postFix,
                type = PanType.panTypeOf(insertedCard.type.code),
                value = if (insertedCard.type == NavModelInsertedCardType.PAN) insertedCard.panNumber else insertedCard.index
            ),
            cashoutType = CashoutTypeEnum.CARD,
            certFile = cashOutInfo.certFile,
            birthDate = cashOutInfo.birthDate
        )
        registerCallResult = useCaseRegisterCardCashOut.execute(request)
        // Runs for every Resource the call emits: the mediator republishes it, only SUCCESS can
        // navigate, and every emission is also checked for an unauthorized result, with
        // registerCard passed as the retry, and then handed to postError.
        registerResultLiveData.addSource(registerCallResult, Observer {
            registerResultLiveData.value = it
            if (it.status == Resource.Status.SUCCESS)
                navigateToTac(it.data)
            checkForUnauthorized(it.toPair()) { registerCard() }
            postError(it)
        })

    }
}
