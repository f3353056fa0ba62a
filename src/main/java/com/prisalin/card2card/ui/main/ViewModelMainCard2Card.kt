/*
 * Drives the card-to-card main screen through chained LiveData. On creation it loads the payment
 * config and active banks, and it loads saved source cards when asked. The typed origin card
 * number is turned into a bank-support error, a filtered card list and an amount-enabled flag.
 * Pin, unpin, delete and alias edits apply to the card last passed to selectSourceCard: that card
 * is marked loading in the list, then the list is rewritten when the use case answers. Every
 * request passes its results to the base class's handleResourceWithRetry and handleResourceError,
 * and a retry reruns the same method.
 */
package com.prisalin.card2card.ui.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.card2card.R
import com.prisalin.card2card.mapper.CardProfileMapper
import com.prisalin.card2card.ui.adapters.ActionItem
import com.prisalin.card2card.ui.adapters.ActionType
import com.prisalin.card2card.ui.amount.AmountState
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.utils.Event
import com.prisalin.common.utils.zipLiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.card2card.CardItemsDomain
import com.prisalin.mini_domain.model.card2card.PanType
import com.prisalin.mini_domain.model.card2card.RequestBodyCardProfileDomain
import com.prisalin.mini_domain.model.card2card.RequestCardToCardUpdateCardDomain
import com.prisalin.mini_domain.model.card2card.RequestSourceCardsListDomain
import com.prisalin.mini_domain.model.card2card.ResponseCardProfileDomain
import com.prisalin.mini_domain.model.card2card.ResponseCardToCardActiveBanksDomain
import com.prisalin.mini_domain.model.card2card.ResponseCardToCardCampaignInfoDomain
import com.prisalin.mini_domain.model.card2card.ResponseCardToCardConfigDomain
import com.prisalin.mini_domain.model.card2card.ResponseCardToCardDeleteCardDomain
import com.prisalin.mini_domain.model.card2card.ResponseCardToCardUpdateCardDomain
import com.prisalin.mini_domain.model.card2card.ResponseSourceCardsListDomain
import com.prisalin.mini_domain.usecase.card2card.CardProfileUseCase
import com.prisalin.mini_domain.usecase.card2card.DeleteCardUseCase
import com.prisalin.mini_domain.usecase.card2card.PostCardProfileUseCase
import com.prisalin.mini_domain.usecase.card2card.SourceCardsUseCase
import com.prisalin.mini_domain.usecase.card2card.UpdateCardToCardUseCase
import com.prisalin.mini_domain.usecase.card2card.UseCaseCardToCardConfigAndGetActiveBanks
import com.prisalin.navigation.model.bill.BankItemOs
import com.prisalin.navigation.model.card2card.NavModelAmountLimits
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class ViewModelMainCard2Card(
    useCaseGetConfigAndActiveBanks: UseCaseCardToCardConfigAndGetActiveBanks,
    useCaseSourceCardsList: SourceCardsUseCase,
    useCaseCardsUpdate: UpdateCardToCardUseCase,
    useCaseCardsDelete: DeleteCardUseCase,
    useCasePostCardProfile: PostCardProfileUseCase,
    useCaseCardProfile: CardProfileUseCase,
    fireBase: AnalyticsTracker
) : ViewModelBase() {
    private val paymentConfigAndActiveBanksUseCase = useCaseGetConfigAndActiveBanks
    private val sourceCardsUseCase = useCaseSourceCardsList
    private val cardsUpdateUseCase = useCaseCardsUpdate
    private val cardsDeleteUseCase = useCaseCardsDelete
    private val cardProfileUseCase = useCaseCardProfile
    private val fireBase = fireBase

    /**
     * Written only by getPaymentConfigAndActiveBanks. It feeds the landing config and the transfer
     * amount limits.
     */
    private val _paymentConfig = MutableLiveData<Resource<ResponseCardToCardConfigDomain>>()
    val paymentConfig: LiveData<Resource<ResponseCardToCardConfigDomain>>
        get() = _paymentConfig
    private val _activeBanks = MutableLiveData<Resource<ResponseCardToCardActiveBanksDomain>>()
    /**
     * Maps to null whenever the config resource carries no data, for example while loading or
     * after an error.
     */
    private val _landingConfig = paymentConfig.map { it.data?.landingConfig }
    /**
     * Grows by 5 on each accepted increaseVisibleCount call, giving 5, then 10, then 15. It is
     * wrapped in Event so each value is delivered as a one-off.
     */
    private val _visibleCount = MutableLiveData<Event<Int>>()
    val visibleCountLive: LiveData<Event<Int>> = _visibleCount
    private val _sourceCards = MutableLiveData<Resource<ResponseSourceCardsListDomain>>()
    private val _cardsUpdate = MediatorLiveData<Resource<ResponseCardToCardUpdateCardDomain>>()
    private val _cardsDelete = MutableLiveData<Resource<ResponseCardToCardDeleteCardDomain>>()
    private val _cardProfile = MutableLiveData<Resource<ResponseCardProfileDomain>>()
    /**
     * Set to false when loadSourceCards starts. It becomes true only while the latest source-card
     * result holds a non-empty card list.
     */
    private val _loading = MutableLiveData(false)
    private val _loadingLive: LiveData<Boolean> = _loading
    /**
     * True only while the source-card request reports LOADING. Any other status, including ERROR,
     * gives false.
     */
    private val _sourceCardsLoadingLive = _sourceCards.map { it.status == Resource.Status.LOADING }

    /**
     * Starts as an empty string. It feeds bankError, filteredCards and cardNumberComplete, and
     * onInquiry reads it directly.
     */
    val originCardNumber = MutableLiveData<String>("")
    private val bankError = originCardNumber.map {
        // The error appears only once six or more characters are typed and no active bank has a
        // prefix the number starts with. The bank list is read when the number changes, so banks
        // that arrive later take effect only on the next edit.
        if (
            !it.isNullOrEmpty() &&
            it.length >= 6 &&
            _activeBanks.value?.data?.banks.orEmpty().none { item ->
                item.cardPrefixes.any { prefix ->
                    it.startsWith(prefix)
                }
            }
        )
            // A string resource id when the number is unsupported, otherwise null. For example,
            // with one bank whose prefix is 111111, typing 1111112 gives null and typing 2222223
            // gives this id.
            R.string.error_card_number_is_not_supported
        else null
    }

    /**
     * An empty number returns all saved cards. Otherwise a card is kept when its prefix contains
     * the first six typed characters. Once more than 12 characters are typed, its postfix must
     * also contain the characters from index 12 on.
     */
    private val filteredCards = zipLiveData(originCardNumber, _sourceCards) { number, sourceCards ->
        if (number.isNullOrEmpty()) sourceCards.data?.cards.orEmpty()
        else {
            // substring(0..5) is inclusive, so it takes six characters. Typing 12345 gives prefix
            // 12345, and typing 1234567890 gives 123456.
            val prefix = if (number.length < 6) number else number.substring(0..5)
            // For a 16-character number such as 1234567890123456 the postfix is 3456. A
            // 13-character number gives a one-character postfix.
            val postfix = if (number.length > 12) number.substring(12 until number.length) else null

            sourceCards.data?.cards.orEmpty()
                .filter {
                    // Uses contains, not startsWith. A typed 123 therefore matches a stored prefix
                    // 612345, because the characters appear anywhere inside it.
                    it.prefix.contains(prefix)
                            && if (postfix != null) it.postfix.contains(postfix) else true
                }
        }
    }

    /**
     * True while the card profile request is loading. It disables the amount step and makes
     * onInquiry ignore presses.
     */
    private val profileLoading = _cardProfile.map { it.status == Resource.Status.LOADING }
    /**
     * Complete means exactly 16 characters and no bank error. bankError is read as a current value
     * rather than added as a source, so a change in bankError alone does not re-emit this.
     */
    private val cardNumberComplete = originCardNumber.map { it.length == 16 && bankError.value == null }
    /**
     * Built at construction, when both mapped sources still hold null. The starting state is
     * therefore profileLoading false and cardNumberIncomplete false, so amountEnabled begins as
     * true.
     */
    private val amountState = MediatorLiveData<AmountState>().apply {
        value = AmountState(
            profileLoading = profileLoading.value ?: false,
            cardNumberIncomplete = cardNumberComplete.value?.not() ?: false
        )
    }
    /**
     * Enabled only when no profile request is loading and the card number is complete.
     */
    private val amountEnabled = amountState.map {
        !it.profileLoading && !it.cardNumberIncomplete
    }

    fun getCardProfileLive(): LiveData<Resource<ResponseCardProfileDomain>> = _cardProfile
    fun getActiveBanksLive(): LiveData<Resource<ResponseCardToCardActiveBanksDomain>> = _activeBanks
    fun getCardsDeleteLive(): LiveData<Resource<ResponseCardToCardDeleteCardDomain>> = _cardsDelete
    fun getFilteredCards() = filteredCards
    fun getLandingConfigLive() = _landingConfig
    fun getBankErrorLive() = bankError

    fun getLoadingLive() = _loadingLive
    fun getSourceCardsLoadingLive() = _sourceCardsLoadingLive
    fun profileLoadingLive() = profileLoading

    fun updateCardLive(): LiveData<Resource<ResponseCardToCardUpdateCardDomain>> = _cardsUpdate
    fun amountEnabledLive() = amountEnabled

    /**
     * Each source copies its new value into the current AmountState. Null emissions are skipped,
     * so the previous field value is kept.
     */
    init {
        amountState.addSource(cardNumberComplete) {
            it?.let { complete ->
                amountState.value = amountState.value?.copy(cardNumberIncomplete = !complete)
            }
        }
        amountState.addSource(profileLoading) {
            it?.let { loading ->
                amountState.value = amountState.value?.copy(profileLoading = loading)
            }
        }
        // The config and the bank list start loading as soon as the view model is created.
        getPaymentConfigAndActiveBanks()
    }

    /**
     * Does nothing when no card is selected or the mapper returns null. Otherwise it opens alias
     * editing with the selected card's current alias.
     */
    private fun editAlias() {
        val card = selectedCardIndex ?: return
        val cardProfile = CardProfileMapper.toCardProfile(card, PanType.INDEX) ?: return
        val alias = selectedCardIndex?.alias
        navigateTo(MainCard2CardDirections.toEditAlias(cardProfile, alias))
    }

    /**
     * Works on the card chosen in selectSourceCard. It shows that card as loading, asks the use
     * case to set its pinned flag, then writes back either the updated card or the list as it was
     * before the request.
     */
    private fun updateCard(pin: Boolean) = viewModelScope.launch {
        val sourceCards = _sourceCards.value?.data?.cards ?: return@launch
        val cardItemToUse = selectedCardIndex ?: return@launch
        // Matches by cardIndex, so the selected copy may differ from the stored item in other
        // fields. If no item matches, nothing happens.
        val target = sourceCards.find { it.cardIndex == cardItemToUse.cardIndex } ?: return@launch
        val index = sourceCards.indexOf(target)
        val cardsMutable = sourceCards.toMutableList().apply {
            set(index, cardItemToUse.copy(isLoading = true))
        }
        // copy keeps the current status and only replaces the card list. If _sourceCards has no
        // value, the result stays null.
        _sourceCards.value = _sourceCards.value?.copy(
            data = ResponseSourceCardsListDomain(
                cards = cardsMutable
            )
        )
        cardsUpdateUseCase.invoke(
            RequestCardToCardUpdateCardDomain(
                cardIndex = cardItemToUse.cardIndex,
                alias = cardItemToUse.alias,
                pin = pin
            )
        ).collect {
            // A retry reruns the whole of updateCard, which marks the card as loading again before
            // a new request.
            handleResourceWithRetry(it.toPair()) { updateCard(pin) }
            if (it.status == Resource.Status.SUCCESS) {
                // Built from the selected copy, not the loading copy, so isLoading comes from the
                // selected item. The list is rebuilt from the one captured before the request.
                val cardToAdd = cardItemToUse.copy(pinned = pin)
                val newSourceCards = sourceCards.toMutableList().apply {
                    set(index, cardToAdd)
                }
                _sourceCards.value = _sourceCards.value?.copy(
                    data = ResponseSourceCardsListDomain(
                        cards = newSourceCards
                    )
                )
            } else if (it.status == Resource.Status.ERROR) {
                // Restores the list captured before the request, which also removes the loading
                // marker, and then reports the error.
                val newSourceCards = sourceCards.toMutableList()
                _sourceCards.value = _sourceCards.value?.copy(
                    data = ResponseSourceCardsListDomain(
                        cards = newSourceCards
                    )
                )
                handleResourceError(it)
            }
        }
    }

    /**
     * Returns null until the config holds data. Callers that need limits stop when it is null.
     */
    private fun getAmountLimitsPrivate() = _paymentConfig.value?.data?.let {
        NavModelAmountLimits(
            min = it.cardXferMin,
            max = it.cardXferMax
        )
    }

    /**
     * Needs an exact match between the prefix and one of a bank's card prefixes. The first
     * matching bank is converted into the navigation bank model.
     */
    private fun findBank(prefix: String) =
        _activeBanks.value?.data?.banks.orEmpty().find { it.cardPrefixes.any { it == prefix } }?.let {
            BankItemOs(
                it.uid,
                it.code,
                it.imageId,
                it.name,
                it.xferCert,
                it.providerImages,
                it.profileCert,
                it.cardPrefixes
            )
        }

    /**
     * The card item last passed to selectSourceCard. It stays null until then, and editAlias,
     * updateCard and deleteCard all return early while it is null.
     */
    private var selectedCardIndex: CardItemsDomain? = null

    /**
     * One use case emits both results. Each emission updates whichever part it carries, and the
     * bank part also tries to grow the visible count.
     */
    private fun getPaymentConfigAndActiveBanks() = viewModelScope.launch {
        paymentConfigAndActiveBanksUseCase.invoke(Unit).collect {
            it.data?.paymentConfig?.let { resource ->
                _paymentConfig.value = resource
                handleResourceWithRetry(resource.toPair()) { getPaymentConfigAndActiveBanks() }
                // Both handlers run on every config emission, after the retry handler.
                handleResourceError(resource)
            }
            it.data?.activeBanks?.let { resource ->
                _activeBanks.value = resource
                handleResourceWithRetry(resource.toPair()) { getPaymentConfigAndActiveBanks() }
                handleResourceError(resource)
                // Adds 5 to the visible count only when the banks resource is a SUCCESS with at
                // least one bank.
                increaseVisibleCount(0)
            }
        }
    }

    fun onInquiry() = viewModelScope.launch {
        fireBase.logEvent("C2C_Estelam_btn_Prsd")
        // Presses made while a profile request is loading are ignored, although the analytics
        // event above is still logged.
        if (profileLoading.value != true) {
            // With fewer than six typed characters, a missing bank, missing limits or a missing
            // timeout, the method returns without feedback.
            val cardNumber = originCardNumber.value?.takeIf { it.length >= 6 } ?: return@launch
            // findBank needs an exact match of these six digits against a bank prefix, unlike the
            // startsWith check in bankError.
            val bankPrefix = cardNumber.substring(0, 6)
            val bank = findBank(bankPrefix) ?: return@launch
            val navAmountLimits = getAmountLimitsPrivate() ?: return@launch
            val maxBankOtpWaitSec = _activeBanks.value?.data?.maxTimeout ?: return@launch
            val requestBody = RequestBodyCardProfileDomain(
                certificate = bank.profileCert,
                fromCardPan = cardNumber
            )
            // Every emission is published to _cardProfile, so profileLoading follows the request's
            // status.
            cardProfileUseCase.invoke(requestBody).collect {
                _cardProfile.value = it
                handleResourceWithRetry(it.toPair()) { onInquiry() }
                handleResourceError(it)
                if (it.status == Resource.Status.SUCCESS) {
                    // If the success carries no data or the mapper returns null, this emission is
                    // skipped without navigating.
                    val cardProfile = it.data?.let {
                        CardProfileMapper.toCardProfileFromResponse(
                            cardProfileDomain = it,
                            pan = cardNumber,
                            panType = PanType.PAN
                        )
                    } ?: return@collect
                    navigateTo(
                        MainCard2CardDirections.toInquiry(
                            cardProfile = cardProfile,
                            bank = bank,
                            navAmountLimits = navAmountLimits,
                            maxWaitTimeForOtp = maxBankOtpWaitSec
                        )
                    )
                }
            }
        }
    }

    fun openAddCard() {
        navigateTo(MainCard2CardDirections.toAddCard())
    }

    /**
     * The selection must be stored before the details screen opens, because the card actions
     * chosen there read it.
     */
    fun selectSourceCard(target: CardItemsDomain) {
        selectedCardIndex = target
        navigateTo(MainCard2CardDirections.toCardDetails(CardProfileMapper.toCardProfile(target, PanType.INDEX)))
    }

    /**
     * Only a request of 0 has any effect. For example, with a SUCCESS bank list and a current
     * count of 5, the count becomes 10.
     */
    fun increaseVisibleCount(requestedCount: Int) {
        val countVisible = _activeBanks.value?.data?.banks.orEmpty().size
        if (requestedCount == 0 && countVisible > 0) {
            if (_activeBanks.value?.status == Resource.Status.SUCCESS) {
                val currentCount = _visibleCount.value?.content ?: 0
                _visibleCount.value = Event(currentCount.plus(5))
            }
        }
    }

    fun navigateToTransfer(source: CardItemsDomain, isPin: Boolean = false) {
        fireBase.logEvent("C2C_OriginCard_item_Prsd")
        val cardProfile = CardProfileMapper.toCardProfile(source, PanType.INDEX)
        // The bank is looked up by the card's stored prefix using exact equality. If no bank,
        // limits or timeout are found, navigation silently stops.
        val bank = findBank(source.prefix) ?: return
        val navAmountLimits = getAmountLimitsPrivate() ?: return
        val maxBankOtpWaitSec = _activeBanks.value?.data?.maxTimeout ?: return
        // isPin chooses the pinned-transfer destination. Both destinations get the same arguments.
        val action =
            if (isPin) MainCard2CardDirections.toPinnedTransfer(
                cardProfile = cardProfile,
                bank = bank,
                navAmountLimits = navAmountLimits,
                maxWaitTimeForOtp = maxBankOtpWaitSec
            )
            else MainCard2CardDirections.toTransfer(
                cardProfile = cardProfile,
                bank = bank,
                navAmountLimits = navAmountLimits,
                maxWaitTimeForOtp = maxBankOtpWaitSec
            )
        navigateTo(action)
    }

    /**
     * Reloads the config, banks and source cards. The two requests run in separate coroutines.
     */
    fun refresh() {
        getPaymentConfigAndActiveBanks()
        loadSourceCards()
    }

    fun loadSourceCards() = viewModelScope.launch {
        _loading.value = false
        sourceCardsUseCase.invoke(RequestSourceCardsListDomain()).collect {
            _sourceCards.value = it
            handleResourceWithRetry(it.toPair()) { loadSourceCards() }
            // The value is true only when data is present and its card list is non-empty. An empty
            // list, or no data, gives false.
            _loading.value = it.data != null && it.data?.cards != null && it.data?.cards?.isEmpty() == false
            handleResourceError(it)
        }
    }

    fun onCampaignInfoClicked(data: ResponseCardToCardCampaignInfoDomain) {
        // type must be non-null, because !! throws a NullPointerException otherwise.
        navigateTo(MainCard2CardDirections.toCampaignInfo(data.type!!, data.title))
    }

    /**
     * REMOVE, PIN, UNPIN and EDIT_NAME all act on the card stored by selectSourceCard.
     */
    fun onCardAction(action: ActionItem) {
        when (action.type) {
            ActionType.REMOVE -> deleteCard()
            ActionType.UNPIN -> updateCard(false)
            ActionType.PIN -> updateCard(true)
            ActionType.EDIT_NAME -> editAlias()
        }
    }

    /**
     * Follows the same pattern as updateCard. On success the item at the captured index is
     * removed; on error the list captured before the request is restored.
     */
    private fun deleteCard() = viewModelScope.launch {
        val sourceCards = _sourceCards.value?.data?.cards ?: return@launch
        val cardItemToRemove = selectedCardIndex ?: return@launch
        val target = sourceCards.find { it.cardIndex == cardItemToRemove.cardIndex } ?: return@launch
        val index = sourceCards.indexOf(target)
        val cardsMutable = sourceCards.toMutableList().apply {
            set(index, cardItemToRemove.copy(isLoading = true))
        }
        _sourceCards.value = _sourceCards.value?.copy(
            data = ResponseSourceCardsListDomain(
                cards = cardsMutable
            )
        )
        // The use case is given only the card's index.
        cardsDeleteUseCase.invoke(cardItemToRemove.cardIndex).collect {
            handleResourceWithRetry(it.toPair()) { deleteCard() }
            if (it.status == Resource.Status.SUCCESS) {
                val newSourceCards = sourceCards.toMutableList().apply {
                    // Removes by the position found before the request. If the list changed
                    // meanwhile, that change is replaced by this rebuilt list.
                    removeAt(index)
                }
                _sourceCards.value = _sourceCards.value?.copy(
                    data = ResponseSourceCardsListDomain(
                        cards = newSourceCards
                    )
                )
            } else if (it.status == Resource.Status.ERROR) {
                val newSourceCards = sourceCards.toMutableList()
                _sourceCards.value = _sourceCards.value?.copy(
                    data = ResponseSourceCardsListDomain(
                        cards = newSourceCards
                    )
                )
                handleResourceError(it)
            }
        }
    }
}
