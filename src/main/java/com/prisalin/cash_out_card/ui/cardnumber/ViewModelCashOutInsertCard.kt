/*
 * Drives a card-entry screen for cash-out. On creation it posts a card source request and loads
 * the active banks, then turns each typed card number and expiry into a CardFormState and a
 * validity flag. The number is checked against every bank's card prefixes, and the result feeds
 * back into the form as isCardValid. retryInquiry sends the form's prefix, postfix and number to
 * the card-profile use case and, on a SUCCESS result, navigates to the amount screen; a saved card
 * skips that inquiry and navigates at once. Each request drops the previous source, calls the use
 * case and observes the new LiveData.
 */
package com.prisalin.cash_out_card.ui.cardnumber

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.utils.Event
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cashOut.RequestGetCardProfileDomain
import com.prisalin.mini_domain.model.cashOut.RequestPostCardSourceDomain
import com.prisalin.mini_domain.model.cashOut.ResponseActiveBanksDomain
import com.prisalin.mini_domain.model.cashOut.ResponseCardsItemDomain
import com.prisalin.mini_domain.model.cashOut.ResponseGetBanksItemDomain
import com.prisalin.mini_domain.model.cashOut.ResponseGetCardProfileDomain
import com.prisalin.mini_domain.model.cashOut.ResponsePostCardSourceDomain
import com.prisalin.mini_domain.model.toPair
import com.prisalin.navigation.model.cashout.card.NavModelCashOutAmount
import com.prisalin.navigation.model.cashout.card.NavModelCashOutInfo
import com.prisalin.navigation.model.cashout.card.NavModelInsertedCardType
import app.core.resources.R
import com.prisalin.cash_out_card.ui.cardnumber.FragmentCashOutInsertCardDirections
import usecase.GetActiveBanksUseCase
import usecase.GetCardProfileUseCase
import usecase.PostCardSourceUseCase

/**
 * cashOutInfo supplies the nationalCode, birthDate and tacUrl used in navigation, and is passed
 * along with every amount navigation.
 */
class ViewModelCashOutInsertCard(
    private val cashOutInfo: NavModelCashOutInfo,
    private val useCaseGetActiveBanks: GetActiveBanksUseCase,
    private val useCasePostCardSource: PostCardSourceUseCase,
    private val useCaseGetCardProfile: GetCardProfileUseCase
) : ViewModelBase() {

    /**
     * This mediator is the one exposed to the view, while activeBanksLiveData holds the current
     * request's stream and is replaced on every load. bankError also reads this value to match
     * prefixes.
     */
    private val activeBanksResult: MediatorLiveData<Resource<ResponseActiveBanksDomain>> =
        MediatorLiveData()
    private var activeBanksLiveData: LiveData<Resource<ResponseActiveBanksDomain>> =
        MutableLiveData()

    private val postCardSourceResult: MediatorLiveData<Resource<ResponsePostCardSourceDomain>> =
        MediatorLiveData()
    private var postCardSourceLiveData: LiveData<Resource<ResponsePostCardSourceDomain>> =
        MutableLiveData()

    private val cardProfileResult: MediatorLiveData<Resource<ResponseGetCardProfileDomain>> =
        MediatorLiveData()
    private var cardProfileLiveData: LiveData<Resource<ResponseGetCardProfileDomain>> =
        MutableLiveData()


    /**
     * Written only as a side effect of bankError. It holds the matched bank, or null when the
     * number is short or unsupported.
     */
    private val selectedBank: MediatorLiveData<ResponseGetBanksItemDomain> = MediatorLiveData()

    private val navigateEvent = MutableLiveData<Event<Boolean>>()
    private val navigateEventLive: LiveData<Event<Boolean>> = navigateEvent

    private val loadingEvent = MutableLiveData<Event<Boolean>>()
    private val loadingEventLive: LiveData<Event<Boolean>> = loadingEvent

    /**
     * Starts as "", so the first emission gives a form with a null prefix and postfix.
     */
    private val cardNumber: MutableLiveData<String> = MutableLiveData("")

    private val expiryDate: MutableLiveData<ExpiryDate> = MutableLiveData()
    private val expiryDateLiveData: LiveData<ExpiryDate> = expiryDate

    /**
     * Every source callback copies the current value, so it must already be non-null before any
     * source emits.
     */
    private val formState = MediatorLiveData<CardFormState>()

    /**
     * True only when both expiry parts, the number, the prefix and the postfix are non-empty and
     * the bank check passed. For example, a 15-digit number leaves postfix null, so this stays
     * false.
     */
    private val cardValid: LiveData<Boolean> = formState.map {
        !it.expiry?.year.isNullOrEmpty() &&
                !it.expiry?.month.isNullOrEmpty() &&
                !it.cardNumber.isNullOrEmpty() &&
                !it.prefix.isNullOrEmpty() &&
                !it.postfix.isNullOrEmpty() &&
                it.isCardValid == true
    }

    // Picks the bank whose card prefix matches the entered number; emits an error message id when none matches
    private val bankError: LiveData<Int?> = cardNumber.map {
        // Under 6 digits no prefix can be judged, so no error is shown yet; for example, "6037"
        // gives null.
        if (it.isNullOrEmpty() || it.length < 6) {
            selectedBank.value = null
            return@map null
        } else {
            // Uses the banks held at the moment the number changes. A change typed before the list
            // arrives is judged against an empty list and gets the unsupported message.
            val banks = activeBanksResult.value?.data?.banks ?: emptyList()
            var flag = false
            banks.forEach { bank ->
                for (cardPrefix in bank.cardPrefixes) {
                    // Matches only when the number starts with the prefix.
                    // The outer forEach keeps scanning after a match, so the last matching bank is
                    // the one selected.
                    if (it.startsWith(cardPrefix)) {
                        selectedBank.value = bank
                        flag = true
                        break
                    }
                }
            }
            // A null result means supported, while the string resource id is the message for the
            // view.
            return@map if (flag) {
                null
            } else {
                selectedBank.value = null
                R.string.error_card_number_is_not_supported
            }
        }
    }

    init {
        // resetState must run before the addSource calls, because each callback copies
        // formState.value and would write null if it were still unset.
        loadPostCardSource()
        resetState()
        loadActiveBanks()
        // A null expiry is ignored, so the previous one is kept.
        formState.addSource(expiryDateLiveData) {
            formState.value = formState.value?.copy(expiry = it ?: return@addSource)
        }
        // Splits the number: for "6037991234567890" the prefix is "603799" and the postfix is
        // "7890". The prefix is set from 6 digits on, but the postfix only at exactly 16 digits.
        formState.addSource(cardNumber) { cardNum ->
            val form = formState.value
            formState.value = form?.copy(
                cardNumber = cardNum ?: return@addSource,
                prefix = if (cardNum.length >= 6) cardNum.substring(0, 6) else null,
                postfix = if (cardNum.length == 16) cardNum.substring(12, 16) else null
            )
        }
        // Both null (a short or matched number) and 0 count as valid, and any message id marks the
        // card invalid. A short number therefore passes here, but cardValid still fails on its
        // empty prefix.
        formState.addSource(bankError) {
            val form = formState.value
            formState.value = form?.copy(
                isCardValid = it == null || it == 0
            )
        }
    }

    /**
     * Seeds the expiry and the form with empty values, so cardValid starts false and the form
     * callbacks have a value to copy.
     */
    private fun resetState() {
        expiryDate.value = ExpiryDate("", "")
        formState.value = CardFormState(
            isCardValid = false, prefix = "", postfix = "", cardNumber = "", expiry = ExpiryDate("", "")
        )
    }
    fun getActiveBanksResult(): LiveData<Resource<ResponseActiveBanksDomain>> =
        activeBanksResult

    fun loadActiveBanks() {
        // Detaching the previous stream first keeps only the latest request feeding the mediator;
        // otherwise a reload would leave the old LiveData attached as well.
        activeBanksResult.removeSource(activeBanksLiveData)
        activeBanksLiveData = useCaseGetActiveBanks(Unit)
        activeBanksResult.addSource(activeBanksLiveData) {
            activeBanksResult.value = it
            // The retry lambda given to checkForUnauthorized repeats this whole load.
            checkForUnauthorized(it.toPair()) {
                loadActiveBanks()
            }
            postError(it)
        }
    }

    fun getPostCardSourceResult(): LiveData<Resource<ResponsePostCardSourceDomain>> =
        postCardSourceResult

    fun  getLoadingEvent() : LiveData<Event<Boolean>> = loadingEventLive

    fun getExpiryDate(): LiveData<ExpiryDate> = expiryDateLiveData

    private fun loadPostCardSource() {
        postCardSourceResult.removeSource(postCardSourceLiveData)
        // Sent with two empty lists, and the result is only republished through
        // postCardSourceResult.
        postCardSourceLiveData = useCasePostCardSource(RequestPostCardSourceDomain(emptyList(), emptyList()))
        postCardSourceResult.addSource(postCardSourceLiveData) {
            postCardSourceResult.value = it
            // retrying reloads the card source
            checkForUnauthorized(it.toPair()) {
                loadPostCardSource()
            }
            postError(it)
        }
    }

    /**
     * The form is captured at call time, so an unauthorized retry resends the same values even if
     * the fields have changed since.
     */
    private fun inquireCardProfile(form: CardFormState?) {
        loadingEvent.value = Event(true)
        cardProfileResult.removeSource(cardProfileLiveData)
        // A null form or a missing field is sent as an empty string.
        cardProfileLiveData = useCaseGetCardProfile(
            RequestGetCardProfileDomain(
                form?.prefix ?: "",
                form?.postfix ?: "",
                form?.cardNumber ?: ""
            )
        )
        cardProfileResult.addSource(cardProfileLiveData) {
            cardProfileResult.value = it
            // Navigation runs on every SUCCESS emission, before the unauthorized and error checks.
            if(it.status == Resource.Status.SUCCESS)
                navigateToAmount(it.data, form)
            checkForUnauthorized(it.toPair()) {
                inquireCardProfile(form)
            }
            postError(it)
        }
    }

    private fun navigateToAmount(
        cardProfile: ResponseGetCardProfileDomain?,
        form: CardFormState?
    ) {
        // Builds a PAN-type model, where the card number is sent and index is left empty. Missing
        // profile fields fall back to "" or an empty list. expireDate is month then year, so "07"
        // and "28" give "07/28".
        navigate(
            NavModelCashOutAmount(
                name = cardProfile?.cardHolder ?: "",
                bankName = cardProfile?.bankName ?: "",
                imageIdPattern = cardProfile?.imageIdPattern ?: "",
                imageId = cardProfile?.imageId ?: "",
                colorRange = cardProfile?.colorRange ?: emptyList(),
                nationalCode = cashOutInfo.nationalCode,
                panNumber = form?.cardNumber ?: "",
                expireDate = "${form?.expiry?.month}/${form?.expiry?.year}",
                index = "",
                preFix = form?.prefix ?: "",
                postFix = form?.postfix ?: "",
                birthDate = cashOutInfo.birthDate,
                type = NavModelInsertedCardType.PAN
            )
        )
    }

    /**
     * Wraps the model in the action to the amount screen together with cashOutInfo, then passes it
     * to the base navigate.
     */
    private fun navigate(amount: NavModelCashOutAmount) {
        navigate(FragmentCashOutInsertCardDirections.actionToAmount(amount, cashOutInfo))
    }

    /**
     * The INDEX-type path identifies the saved card by its cardIndex and leaves panNumber empty,
     * so no profile inquiry is made. Each colorRange element is converted with toInt.
     */
    fun selectSavedCard(item: ResponseCardsItemDomain) {
        navigate(
            NavModelCashOutAmount(
                name = item.cardOwner,
                bankName = item.bankName,
                imageIdPattern = item.imageIdPattern,
                imageId = item.imageId,
                colorRange = item.colorRange.map { it.toInt() },
                panNumber = "",
                expireDate = item.expireDate,
                index = item.cardIndex,
                preFix = item.prefix,
                postFix = item.postfix,
                birthDate = cashOutInfo.birthDate,
                nationalCode = cashOutInfo.nationalCode,
                type = NavModelInsertedCardType.INDEX
            )
        )
    }

    /**
     * Uses the current form, whether or not cardValid is true.
     */
    fun retryInquiry() = inquireCardProfile(formState.value)

    fun  getNavigateEvent(): LiveData<Event<Boolean>> = navigateEventLive

    /**
     * Returned as mutable so the view can write typed text directly; each write reruns bankError
     * and the form update.
     */
    fun getCardNumber(): MutableLiveData<String> = cardNumber

    fun getBankError(): LiveData<Int?> = bankError

    fun getCardValid(): LiveData<Boolean> = cardValid

    /**
     * Only emits Event(true) for the view to react to; it starts no request itself.
     */
    fun requestNavigate() {
        navigateEvent.value = Event(true)

    }

    fun getCardProfileResult(): LiveData<Resource<ResponseGetCardProfileDomain>> =
        cardProfileResult

    fun openTermsAndConditions(title: String) {
        navigate(FragmentCashOutInsertCardDirections.actionToWebView(cashOutInfo.tacUrl, title, true))
    }

    /**
     * The arguments come year first, then month, and the new value reaches formState through the
     * expiryDateLiveData source.
     */
    fun setExpiry(expireYear: String, expireMonth: String) {
        expiryDate.value = ExpiryDate(
                year = expireYear,
                month = expireMonth
        )
    }
}
