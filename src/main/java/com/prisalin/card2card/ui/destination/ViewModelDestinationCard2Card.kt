/*
 * Backs the destination-card step of a card-to-card transfer. It loads the user's saved target
 * cards, filters them by the typed card number, pins, unpins or removes a chosen card, and looks
 * up a typed card number's profile before moving on to the amount step. The whole target list is
 * held in one resource, and the filtered list and the list loading flag are both derived from it.
 * Pin, unpin and remove show a loading copy of the selected entry, then either write the changed
 * list or restore the earlier one. Profile loading and card-number completeness are merged into a
 * single state that drives canSubmit.
 */
package com.prisalin.card2card.ui.destination

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.domain.mapper.card.CardProfileMapper
import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.card2card.ui.adapters.ActionItem
import com.prisalin.card2card.ui.adapters.ActionType
import com.prisalin.card2card.ui.amount.AmountState
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.common.combine
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.card2card.CardItemsDomain
import com.prisalin.mini_domain.model.card2card.PanType
import com.prisalin.mini_domain.model.card2card.RequestBodyCardProfileDomain
import com.prisalin.mini_domain.model.card2card.RequestCardToCardUpdateCardDomain
import com.prisalin.mini_domain.model.card2card.ResponseCardProfileDomain
import com.prisalin.mini_domain.model.card2card.ResponseCardToCardDeleteCardDomain
import com.prisalin.mini_domain.model.card2card.ResponseCardToCardUpdateCardDomain
import com.prisalin.mini_domain.model.card2card.ResponseTargetCardsListDomain
import com.prisalin.mini_domain.usecase.card2card.CardProfileUseCase
import com.prisalin.mini_domain.usecase.card2card.DeleteCardUseCase
import com.prisalin.mini_domain.usecase.card2card.GetTargetCardsUseCase
import com.prisalin.mini_domain.usecase.card2card.UpdateCardToCardUseCase
import com.prisalin.navigation.model.bill.BankItemOs
import com.prisalin.navigation.model.bill.CardProfile
import com.prisalin.navigation.model.card2card.NavModelAmountLimits
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class ViewModelDestinationCard2Card(
    private val cardProfile: CardProfile,
    private val bankItem: BankItemOs,
    private val amountLimits: NavModelAmountLimits,
    private val requestId: Long,
    private val useCaseTargetCardsList: GetTargetCardsUseCase,
    private val useCaseCardToCardUpdateCard: UpdateCardToCardUseCase,
    private val useCaseCardToCardDeleteCard: DeleteCardUseCase,
    private val useCaseCardProfile: CardProfileUseCase,
    private val fireBase: AnalyticsTracker
) : ViewModelBase() {

    /**
     * Set only by onCardSelected, and read by deleteCard and updateCard. Those actions quietly do
     * nothing until a card has been selected here.
     */
    private var selectedTargetCard: CardItemsDomain? = null
    /**
     * Holds the raw card-number text typed by the user. It drives the list filter, the
     * completeness check and the number sent by onInquiry.
     */
    val searchText: MutableLiveData<String> = MutableLiveData("")

    /**
     * Holds the latest target-card resource, either from fetchTargetCards or from the optimistic
     * edits made by deleteCard and updateCard.
     */
    private val _targetCards = MutableLiveData<Resource<ResponseTargetCardsListDomain>>()
    val filteredCards: LiveData<List<CardItemsDomain>> =
        combine(searchText, _targetCards) { textToSearch, resource ->
            if (textToSearch.isNullOrEmpty()) {
                resource.data?.cards ?: emptyList()
            } else {
                // Only the first six characters and anything from index 12 on are matched;
                // characters 6 to 11 are ignored. For example, "6037991234567890" gives prefix
                // "603799" and postfix "7890", while "60379" gives prefix "60379" and no postfix.
                // Text of 7 to 12 characters also has no postfix.
                val prefix = if (textToSearch.length < 6) textToSearch else textToSearch.substring(0..5)
                val postfix = if (textToSearch.length > 12) textToSearch.substring(12 until textToSearch.length) else null
                resource.data?.cards?.filter {
                    it.prefix.startsWith(prefix) && (postfix == null || it.postfix.startsWith(
                        postfix
                    ))
                } ?: emptyList()
            }
        }

    private val _updateCardResource = MutableLiveData<Resource<ResponseCardToCardUpdateCardDomain>>()
    val updateCardResult: LiveData<Resource<ResponseCardToCardUpdateCardDomain>> = _updateCardResource

    private val _destroyCardResource = MutableLiveData<Resource<ResponseCardToCardDeleteCardDomain>>()
    val deleteCardResult: LiveData<Resource<ResponseCardToCardDeleteCardDomain>> = _destroyCardResource

    private val _cardProfileResult = MutableLiveData<Resource<ResponseCardProfileDomain>>()
    val cardProfileResult: LiveData<Resource<ResponseCardProfileDomain>> = _cardProfileResult

    /**
     * True only while the latest profile lookup reports LOADING.
     */
    val cardProfileLoading: LiveData<Boolean> = _cardProfileResult.map {
        it.status == Resource.Status.LOADING
    }
    /**
     * True only for exactly 16 characters, so 15 or 17 characters both count as incomplete.
     */
    private val cardNumberComplete: LiveData<Boolean> = searchText.map {
        it.length == 16
    }
    /**
     * True only while the latest target-card resource reports LOADING.
     */
    val targetCardsLoading: LiveData<Boolean> = _targetCards.map {
        it.status == Resource.Status.LOADING
    }
    private val amountState: MediatorLiveData<AmountState> = MediatorLiveData<AmountState>().apply {
        // If either mapped value is still unset, both fields start as false. For the completeness
        // field this holds because null == false evaluates to false.
        value = AmountState(cardProfileLoading.value ?: false, cardNumberComplete.value == false)
    }
    /**
     * Submission needs both a finished profile lookup and a 16-character number.
     */
    val canSubmit: LiveData<Boolean> = amountState.map {
        !it.cardProfileLoading && !it.cardNumberIncomplete
    }
    /**
     * Set false when a fetch starts. After each emission it becomes true only if that emission
     * carries a non-empty card list.
     */
    private val _loading = MutableLiveData(false)
    val loading: LiveData<Boolean> = _loading


    init {
        // These sources push into amountState only while it is active, which here means while
        // canSubmit is observed. A null emission is skipped so that the last known field is kept.
        amountState.addSource(cardNumberComplete) { complete ->
            val current = amountState.value
            if (complete != null) {
                amountState.value = current?.copy(cardNumberIncomplete = !complete)
            }
        }
        amountState.addSource(cardProfileLoading) { newLoading ->
            val current = amountState.value
            if (newLoading != null) {
                amountState.value = current?.copy(cardProfileLoading = newLoading)
            }
        }
    }

    private fun deleteCard(): Job = viewModelScope.launch {
        // The list is taken as a snapshot before the request. Both the success and error branches
        // rebuild from this snapshot, not from whatever _targetCards holds later.
        val tempTargets = _targetCards.value ?: return@launch
        val targetIds = tempTargets.data?.cards ?: return@launch
        val selected = selectedTargetCard ?: return@launch
        val cardIndex = selected.cardIndex
        val newTargetCard = targetIds.find {
            it.cardIndex == cardIndex
        } ?: return@launch
        val index = targetIds.indexOf(newTargetCard)
        val newTargetIds = targetIds.toMutableList()
        // The entry is replaced with the stored selection marked as loading, not with the element
        // found in the list.
        newTargetIds[index] = selected.copy(loading = true)
        _targetCards.value = _targetCards.value?.copy(
            data = ResponseTargetCardsListDomain(
                cards = newTargetIds
            )
        )
        useCaseCardToCardDeleteCard.invoke(cardIndex).collect {
            // A retry callback is passed that relaunches the whole delete.
            handleResource(it.toPair()) {
                deleteCard()
            }
            when (it.status) {
                Resource.Status.SUCCESS -> {
                    // The removal position comes from the snapshot. For example, deleting position
                    // 2 of five cards leaves four, whatever the live list held meanwhile.
                    val remainingCards = targetIds.toMutableList()
                    remainingCards.removeAt(index)
                    _targetCards.value = _targetCards.value?.copy(
                        data = ResponseTargetCardsListDomain(
                            cards = remainingCards
                        )
                    )
                }
                Resource.Status.ERROR -> {
                    // restore the list as it was before the request
                    _targetCards.value = _targetCards.value?.copy(
                        data = ResponseTargetCardsListDomain(
                            cards = targetIds.toMutableList()
                        )
                    )
                    handleError(it)
                }
                else -> {
                }
            }
        }
    }

    private fun updateCard(pinned: Boolean): Job = viewModelScope.launch {
        // Same optimistic flow as deleteCard. The selected entry shows loading first, and the
        // snapshot is used to apply or undo the change.
        val tempTargets = _targetCards.value ?: return@launch
        val targetIds = tempTargets.data?.cards ?: return@launch
        val selected = selectedTargetCard ?: return@launch
        val cardIndex = selected.cardIndex
        val newTargetCard = targetIds.find {
            it.cardIndex == cardIndex
        } ?: return@launch
        val index = targetIds.indexOf(newTargetCard)
        val newTargetIds = targetIds.toMutableList()
        newTargetIds[index] = selected.copy(loading = true)
        _targetCards.value = _targetCards.value?.copy(
            data = ResponseTargetCardsListDomain(
                cards = newTargetIds
            )
        )
        useCaseCardToCardUpdateCard.invoke(
            RequestCardToCardUpdateCardDomain(cardIndex, null, pinned)
        ).collect {
            handleResource(it.toPair()) {
                updateCard(pinned)
            }
            when (it.status) {
                Resource.Status.SUCCESS -> {
                    val updatedCards = targetIds.toMutableList()
                    // The stored selection is written back with only pinned changed.
                    updatedCards[index] = selected.copy(pinned = pinned)
                    _targetCards.value = _targetCards.value?.copy(
                        data = ResponseTargetCardsListDomain(
                            cards = updatedCards
                        )
                    )
                }
                Resource.Status.ERROR -> {
                    // restore the list as it was before the request
                    _targetCards.value = _targetCards.value?.copy(
                        data = ResponseTargetCardsListDomain(
                            cards = targetIds.toMutableList()
                        )
                    )
                    handleError(it)
                }
                else -> {}
            }
        }
    }

    /**
     * Each emission replaces the whole target resource. That in turn refreshes filteredCards and
     * targetCardsLoading.
     */
    fun fetchTargetCards(): Job = viewModelScope.launch {
        _loading.value = false
        useCaseTargetCardsList.invoke(Unit).collect {
            _targetCards.value = it
            handleResource(it.toPair()) {
                // The retry callback starts a fresh fetch.
                fetchTargetCards()
            }
            handleError(it)
            _loading.value = it.data?.cards?.isNotEmpty() == true
        }
    }

    /**
     * These actions act on selectedTargetCard, not on the item carried by the action. Any other
     * action type is ignored.
     */
    fun onAction(action: ActionItem) {
        when (action.type) {
            ActionType.REMOVE -> deleteCard()
            ActionType.UNPIN -> updateCard(false)
            ActionType.PIN -> updateCard(true)
            else -> {}
        }
    }

    fun onInquiry(): Job = viewModelScope.launch {
        // The event is logged on every press, even when the call then returns because a lookup is
        // already running.
        fireBase.logEvent("C2C_DestinationCard_Estelam_btn_Prsd")
        if (cardProfileLoading.value == true) return@launch
        // The raw typed text is sent as is. A missing value becomes an empty string.
        val cardNumber = searchText.value.orEmpty()
        useCaseCardProfile.invoke(
            RequestBodyCardProfileDomain(bankItem.profileCert, cardNumber)
        ).collect {
            _cardProfileResult.value = it
            handleResource(it.toPair()) {
                onInquiry()
            }
            handleError(it)
            // Navigation happens only on success, and only when the mapper returns a profile. A
            // null mapping leaves the user on this screen.
            if (it.status == Resource.Status.SUCCESS) {
                it.data?.let { response ->
                    CardProfileMapper.fromProfileResponse(
                        response,
                        cardNumber,
                        PanType.PAN
                    )?.let { newCardProfile ->
                        navigate(
                            Card2CardNavigation.toAmount(
                                cardProfile,
                                bankItem,
                                newCardProfile,
                                amountLimits,
                                requestId
                            )
                        )
                    }
                }

            }
        }


    }

    /**
     * Unlike onReturnClick, this routes through a navigation target rather than navigateBack, and
     * logs nothing.
     */
    fun onBack() {
        navigate(Card2CardNavigation.back())
    }

    fun onCardSelected(target: CardItemsDomain) {
        // The card is remembered here so that a later pin, unpin or remove from the profile screen
        // knows which card to act on.
        selectedTargetCard = target
        navigate(
            Card2CardNavigation.toCardProfile(
                CardProfileMapper.fromCardItem(target, PanType.INDEX)
            )
        )
    }

    fun onRecommendedCardClick(target: CardItemsDomain) {
        fireBase.logEvent("C2C_DestinationCard_Rcmnd_item_Prsd")

        // A recommended card goes straight to the amount step as an index-type profile, with no
        // profile lookup.
        val newCardProfile = CardProfileMapper.fromCardItem(target, PanType.INDEX)
        navigate(
            Card2CardNavigation.toAmountFromRecommended(
                cardProfile,
                bankItem,
                newCardProfile,
                false,
                amountLimits,
                requestId
            )
        )
    }

    /**
     * The return event is logged first, then navigateBack runs.
     */
    fun onReturnClick() = fireBase.logEvent("C2C_DestinationCard_Return_btn_Prsd").also {
        navigateBack()
    }

}
