/*
 * Backs the card-entry screen for cash-out, checking a typed card number and expiry and then
 * moving to the amount step. The card number and expiry inputs are merged into one CardInputState
 * in _cardFlows, which drives cardValid. The number is also matched against the card prefixes of
 * the active banks loaded at start. Three use-case calls (active banks, card source, card profile)
 * each feed a MediatorLiveData through a swappable source. A successful card profile response, or
 * picking a saved card, builds a NavModelCashOutAmount and navigates to the amount screen with
 * cashOutInfo.
 */
package com.prisalin.cash_out_card.ui.card.cardnumber

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.cashOut.RequestGetCardProfileDomain
import com.prisalin.mini_domain.model.cashOut.RequestPostCardSourceDomain
import com.prisalin.mini_domain.model.cashOut.ResponseActiveBanksDomain
import com.prisalin.mini_domain.model.cashOut.ResponseCardsItemDomain
import com.prisalin.mini_domain.model.cashOut.ResponseGetBanksItemDomain
import com.prisalin.mini_domain.model.cashOut.ResponseGetCardProfileDomain
import com.prisalin.mini_domain.model.cashOut.ResponsePostCardSourceDomain
import com.prisalin.navigation.model.cashout.card.NavModelCashOutAmount
import com.prisalin.navigation.model.cashout.card.NavModelCashOutInfo
import com.prisalin.navigation.model.cashout.card.NavModelInsertedCardType
import com.prisalin.common.utils.Event
import validation.CardErrors
import usecase.GetActiveBanksUseCase
import usecase.GetCardProfileUseCase
import usecase.PostCardSourceUseCase
import cashout.CardExpiry
import cashout.CardInputState
import com.prisalin.cash_out_card.ui.card.cardnumber.FragmentCashOutInsertCardDirections

class ViewModelCashOutInsertCard(
    private val cashOutInfo: NavModelCashOutInfo,
    private val useCaseGetActiveBanks: GetActiveBanksUseCase,
    private val useCasePostCardSource: PostCardSourceUseCase,
    private val useCaseGetCardProfile: GetCardProfileUseCase
) :
    ViewModelBase() {
    /**
     * Holds the current use-case LiveData so getActiveBanks can detach it before attaching a new
     * one. Otherwise old responses would keep writing into _activeBankResult.
     */
    private var sourceGetActiveBank: LiveData<Resource<ResponseActiveBanksDomain>> =
        MutableLiveData()
    private val _activeBankResult = MediatorLiveData<Resource<ResponseActiveBanksDomain>>()
    val activeBankResult: LiveData<Resource<ResponseActiveBanksDomain>>
        get() = _activeBankResult
    private var sourcePostCardSource: LiveData<Resource<ResponsePostCardSourceDomain>> =
        MutableLiveData()
    private val _postCardSourceResult = MediatorLiveData<Resource<ResponsePostCardSourceDomain>>()
    val postCardSourceResult: LiveData<Resource<ResponsePostCardSourceDomain>>
        get() = _postCardSourceResult
    private var sourceCardProfile: LiveData<Resource<ResponseGetCardProfileDomain>> =
        MutableLiveData()
    private val _cardProfileResult = MediatorLiveData<Resource<ResponseGetCardProfileDomain>>()
    val cardProfileResult: LiveData<Resource<ResponseGetCardProfileDomain>>
        get() = _cardProfileResult
    /**
     * Written only by the cardNumberError mapping; it is null whenever the number is shorter than
     * 6 characters or no bank prefix matches.
     */
    private val _selectedBank = MediatorLiveData<ResponseGetBanksItemDomain?>()
    private val _loadingEvent = MutableLiveData<Event<Boolean>>()
    val loadingEvent: LiveData<Event<Boolean>> = _loadingEvent
    private val _progressEvent = MutableLiveData<Event<Boolean>>()
    val progressEvent: LiveData<Event<Boolean>> = _progressEvent
    private val _cardNumberInput = MutableLiveData("")
    /**
     * Exposed as mutable so callers can write the card number directly. Each write reaches both
     * cardNumberError and _cardFlows.
     */
    val cardNumberInput: MutableLiveData<String> = _cardNumberInput
    private val _expiryInput = MutableLiveData<CardExpiry>()
    val expiryInput: LiveData<CardExpiry> = _expiryInput
    val cardNumberError: LiveData<Int?>
    private val _cardFlows = MediatorLiveData<CardInputState>()
    val cardValid: LiveData<Boolean>

    init {
        // True only when year, month, number, prefix and last four are all non-empty and the
        // number passed the bank check. Until 16 characters are entered, lastFour is null, so the
        // result stays false.
        cardValid = _cardFlows.map { input ->
            input.expiry?.year?.isNotEmpty() == true &&
                    input.expiry?.month?.isNotEmpty() == true &&
                    input.cardNumber?.isNotEmpty() == true &&
                    input.prefix?.isNotEmpty() == true &&
                    input.lastFour?.isNotEmpty() == true &&
                    input.valid == true
        }

        // Runs on each change of the card number and sets _selectedBank as a side effect. It reads
        // the bank list loaded at that moment, so banks that arrive later take effect only on the
        // next edit.
        cardNumberError = _cardNumberInput.map {
            if (it != null && it.length >= 6) {
                // every bank with a matching prefix is selected in turn, so the last match stays
                var bankFound = false
                (activeBankResult.value?.data?.banks ?: emptyList()).forEach { bank ->
                    for (prefix in bank.cardPrefixes) {
                        if (it.startsWith(prefix)) {
                            _selectedBank.value = bank
                            bankFound = true
                            break
                        }
                    }
                }
                if (bankFound) {
                    null
                } else {
                    _selectedBank.value = null
                    // A non-null value here makes valid false in _cardFlows, which blocks
                    // cardValid.
                    CardErrors.BANK_NOT_FOUND
                }
            } else {
                _selectedBank.value = null
                null
            }
        }

        requestPostCardSource()
        // Must run before the addSource calls below. They update _cardFlows with copy() on its
        // current value, which does nothing while the value is still null.
        resetState()
        getActiveBanks()
        _cardFlows.addSource(expiryInput) { mix ->
            if (mix != null) {
                _cardFlows.value = _cardFlows.value?.copy(
                    expiry = mix
                )
            }
        }
        _cardFlows.addSource(cardNumberInput) {
            if (it != null) {
                // For "1234561111222233", prefix becomes "123456" and lastFour "2233". For 10
                // characters, only prefix is set, and lastFour is null.
                _cardFlows.value = _cardFlows.value?.copy(
                    lastFour = if ((it?.length ?: 0) == 16) it?.substring(
                        12,
                        16
                    ) else null,
                    prefix = if ((it?.length ?: 0) >= 6) it?.substring(
                        0,
                        6
                    ) else null,
                    cardNumber = it
                )
            }
        }
        _cardFlows.addSource(cardNumberError) {
            // A null or zero error code counts as a valid number.
            _cardFlows.value = _cardFlows.value?.copy(
                valid = it == null || it == 0
            )
        }
    }

    private fun resetState() {
        _expiryInput.value = CardExpiry(year = "", month = "")

        _cardFlows.value = CardInputState(
            cardNumber = "",
            prefix = "",
            lastFour = "",
            expiry = CardExpiry(year = "", month = ""),
            valid = false
        )
    }

    /**
     * Sets the progress event, then swaps in a new profile request so only the latest response
     * reaches _cardProfileResult. The profile call sends the prefix, last four and full number,
     * with empty strings for missing parts.
     */
    private fun requestCardProfile(cardInput: CardInputState?) {
        _progressEvent.value = Event(true)
        _cardProfileResult.removeSource(sourceCardProfile)
        sourceCardProfile = useCaseGetCardProfile(
            RequestGetCardProfileDomain(
                prefix = cardInput?.prefix.orEmpty(),
                postfix = cardInput?.lastFour.orEmpty(),
                pan = cardInput?.cardNumber.orEmpty()
            )
        )
        _cardProfileResult.addSource(sourceCardProfile) {
            _cardProfileResult.value = it
            if (it.status == Resource.Status.SUCCESS) {
                // Navigation uses the input captured at request time, not the current _cardFlows
                // value.
                navigateWithCardProfile(it.data, cardInput)
            }
            // The retry given here repeats the profile request with the same captured input.
            checkForUnauthorized(it.toPair()) { requestCardProfile(cardInput) }
            postError(it)
        }
    }

    /**
     * Public so the screen can reload the bank list. Each call replaces the previous source, as in
     * requestCardProfile.
     */
    fun getActiveBanks() {
        _activeBankResult.removeSource(sourceGetActiveBank)
        sourceGetActiveBank = useCaseGetActiveBanks(Unit)
        _activeBankResult.addSource(sourceGetActiveBank) {
            _activeBankResult.value = it
            checkForUnauthorized(it.toPair(), ::getActiveBanks)
            postError(it)
        }
    }

    fun triggerLoading() {
        _loadingEvent.value = Event(true)
    }


    /**
     * Runs once from init, sending two empty lists. Its retry repeats the same empty request.
     */
    private fun requestPostCardSource() {
        _postCardSourceResult.removeSource(sourcePostCardSource)
        sourcePostCardSource = useCasePostCardSource(
            RequestPostCardSourceDomain(emptyList(), emptyList())
        )
        _postCardSourceResult.addSource(sourcePostCardSource) {
            _postCardSourceResult.value = it
            checkForUnauthorized(it.toPair(), ::requestPostCardSource)
            postError(it)
        }
    }

    /**
     * Sends the current merged input, including whatever expiry and number are set at call time.
     */
    fun refreshCardProfile() {
        _cardFlows.value.let {
            requestCardProfile(_cardFlows.value)
        }
    }

    /**
     * Feeds _cardFlows through the expiryInput source. The strings are stored as given, and
     * cardValid needs both to be non-empty.
     */
    fun setExpiry(expireYear: String, expireMonth: String) {
        _expiryInput.value = CardExpiry(
            year = expireYear,
            month = expireMonth
        )
    }

    /**
     * A saved card is passed by index: the number is empty and the type is INDEX. The card's color
     * values are converted to Int.
     */
    fun onCardSelected(item: ResponseCardsItemDomain) {
        navigateToAmount(
            NavModelCashOutAmount(
                "",
                NavModelInsertedCardType.INDEX,
                item.cardOwner,
                item.bankName,
                item.imageIdPattern,
                item.imageId,
                item.colorRange.map { it.toInt() },
                cashOutInfo.nationalCode,
                item.expireDate,
                item.cardIndex,
                item.postfix,
                item.prefix,
                cashOutInfo.birthDate
            )
        )
    }

    /**
     * Opens the terms page with cashOutInfo.tacUrl as a link, under the given title.
     */
    fun openTacUrl(title: String) {
        navigateDirections(
            FragmentCashOutInsertCardDirections.toTac(
                url = cashOutInfo.tacUrl,
                title = title,
                link = true
            )
        )
    }


    /**
     * Builds the amount model for a typed card: the type is PAN, and the card index is empty.
     * Holder, bank and image fields default to empty strings when the profile is null. Expiry is
     * formatted as "year/month", so year "05" and month "11" give "05/11".
     */
    private fun navigateWithCardProfile(
        it: ResponseGetCardProfileDomain?, input: CardInputState?
    ) {
        navigateToAmount(
            NavModelCashOutAmount(
                input?.cardNumber.orEmpty(),
                NavModelInsertedCardType.PAN,
                it?.cardHolder.orEmpty(),
                it?.bankName.orEmpty(),
                it?.imageIdPattern.orEmpty(),
                it?.imageId.orEmpty(),
                it?.colorRange.orEmpty(),
                cashOutInfo.nationalCode,
                "${input?.expiry?.year}/${input?.expiry?.month}",
                "",
                input?.lastFour.orEmpty(),
                input?.prefix.orEmpty(),
                cashOutInfo.birthDate
            )
        )
    }

    /**
     * Both entry paths end here and always pass cashOutInfo along with the amount model.
     */
    private fun navigateToAmount(amount: NavModelCashOutAmount) {
        navigateDirections(
            FragmentCashOutInsertCardDirections.toAmount(
                amount = amount,
                cashOutInfo = cashOutInfo
            )
        )
    }

}
