/*
 * Backs a card management tab by loading one side's cards (source or destination) and exposing the
 * list, loading state and error message as StateFlows. Per-card user actions become one-shot
 * SharedFlow events or an edit request. Every load or edit launches in viewModelScope and collects
 * a Resource stream. Each emission first goes through checkForUnauthorized, with a lambda that
 * reruns the same call, and then through postError. A source load also records debitAttachable,
 * which later menu navigation reads, so the menu reflects the latest completed source load.
 */
package com.prisalin.card_management.ui.tab

import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cardManagement.CardActionsType
import com.prisalin.mini_domain.model.cardManagement.CardManagementType
import com.prisalin.mini_domain.model.cardToCard.RequestSourceCardsListDomainC2C
import com.prisalin.mini_domain.model.cardToCard.RequestUpdateCardC2CDomain
import com.prisalin.mini_domain.model.toPair
import com.prisalin.navigation.model.cardManagement.CardsItemView
import com.prisalin.app.android.CardManagementDirections
import usecases.GetCardsDestinationUseCase
import usecases.GetCardsSourceUseCase
import usecases.EditCardUseCase
import cardmapper.CardsItemMapper
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.prisalin.app.android.analytics.AnalyticsTracker

class ViewModelCardManagementTab (
    val useCaseGetCardsSource: GetCardsSourceUseCase,
    val useCaseGetCardsDestination: GetCardsDestinationUseCase,
    val useCaseEditCard: EditCardUseCase,
    private val firebase: AnalyticsTracker,
): ViewModelBase() {

    /**
     * Stays false until a source load with data, or a call to setDebitAttachable, changes it; only
     * showCardManagementMenu reads it.
     */
    private var debitAttachable: Boolean = false

    /**
     * With no replay and one extra buffer slot, tryEmit never suspends. A value sent with no
     * collector is dropped, and a second value sent while the slot is still full makes tryEmit
     * return false and is lost. The other event flows below follow the same rule.
     */
    private val _updateResults = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)
    val updateResults: SharedFlow<Boolean> = _updateResults.asSharedFlow()

    /**
     * Null means nothing has loaded yet or the list was cleared after an edit. As a StateFlow,
     * assigning an ArrayList equal to the current one does not notify collectors again.
     */
    private val _cardsList = MutableStateFlow<ArrayList<CardsItemView>?>(null)
    val cardsList: StateFlow<ArrayList<CardsItemView>?> = _cardsList.asStateFlow()

    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading.asStateFlow()

    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage.asStateFlow()

    private val _errorEvents = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)
    val errorEvents: SharedFlow<Boolean> = _errorEvents.asSharedFlow()

    private val _editEvents = MutableSharedFlow<CardsItemView>(extraBufferCapacity = 1)
    val editEvents: SharedFlow<CardsItemView> = _editEvents.asSharedFlow()

    private val _removeEvents = MutableSharedFlow<CardsItemView>(extraBufferCapacity = 1)
    val removeEvents: SharedFlow<CardsItemView> = _removeEvents.asSharedFlow()

    private val _attachDebitEvents = MutableSharedFlow<CardsItemView>(extraBufferCapacity = 1)
    val attachDebitEvents: SharedFlow<CardsItemView> = _attachDebitEvents.asSharedFlow()

    private val _detachDebitEvents = MutableSharedFlow<CardsItemView>(extraBufferCapacity = 1)
    val detachDebitEvents: SharedFlow<CardsItemView> = _detachDebitEvents.asSharedFlow()

    private fun setCardsList(cardsList: ArrayList<CardsItemView>?) { _cardsList.value = cardsList }
    private fun emitErrorFlag(result: Boolean) { _errorEvents.tryEmit(result) }
    /**
     * Public so callers can override the value that getCardsSource derives.
     */
    fun setDebitAttachable(state: Boolean) { debitAttachable = state }

    private fun setErrorMessage(message: String?) { _errorMessage.value = message }
    fun logEvent(tag: String) {
        firebase.logEvent(tag)
    }

    fun emitUpdateResult(result: Boolean) {
        _updateResults.tryEmit(result)
    }

    private fun setLoading(result: Boolean) { _loading.value = result }

    private fun emitRemoveEvent(card: CardsItemView) {
        _removeEvents.tryEmit(card)
    }

    private fun emitEditEvent(card: CardsItemView) {
        _editEvents.tryEmit(card)
    }

    fun handleCardAction(
        action: CardActionsType,
        cardActionsModel: CardsItemView
    ) {
        // PIN and UNPIN both invert the current flag rather than setting it, so a card with
        // pinned=true goes to pinned=false whichever of the two arrives.
        when (action) {
            CardActionsType.PIN, CardActionsType.UNPIN -> updateCardInfo(
                cardActionsModel.copy(pinned = !cardActionsModel.pinned)
            )

            CardActionsType.EDIT -> {
                emitEditEvent(cardActionsModel)
            }

            CardActionsType.REMOVE -> {
                emitRemoveEvent(cardActionsModel)
            }

            // The results of tryEmit are ignored here, so a dropped event goes unnoticed.
            CardActionsType.ATTACH_DEBIT -> _attachDebitEvents.tryEmit(cardActionsModel)
            CardActionsType.DETACH_DEBIT -> _detachDebitEvents.tryEmit(cardActionsModel)
            else -> {}
        }
    }

    /**
     * Each call starts a new collecting coroutine, and the returned Job lets the caller cancel it;
     * the unauthorized retry starts yet another one.
     */
    fun getCardsDestination(): Job = viewModelScope.launch {
        useCaseGetCardsDestination.invoke(Unit).collect {
            checkForUnauthorized(it.toPair()) { getCardsDestination() }
            postError(it)
            // Reset on every emission; success and error below override it.
            setErrorMessage(null)
            // Loading is cleared only when SUCCESS carries data or ERROR carries an error; a
            // SUCCESS without data, or any other status, leaves it true.
            setLoading(true)
            when (it.status) {
                Resource.Status.SUCCESS -> {
                    it.data?.let {
                        setLoading(false)
                        setCardsList(ArrayList(CardsItemMapper.toCardsItemViews(it)))
                    }
                }

                Resource.Status.ERROR -> {
                    it.error?.let { error ->
                        setLoading(false)
                        emitErrorFlag(true)
                        setErrorMessage(error.message)
                    }
                }

                else -> {}
            }
        }
    }

    fun getCardsSource(): Job = viewModelScope.launch {
        // Sends an empty list in the request body.
        val body = RequestSourceCardsListDomainC2C(
            emptyList()
        )
        useCaseGetCardsSource.invoke(body).collect {
            checkForUnauthorized(it.toPair()) { getCardsSource() }
            postError(it)
            // Reset on every emission; success and error below override it.
            setErrorMessage(null)
            setLoading(true)
            when (it.status) {
                Resource.Status.SUCCESS -> {
                    it.data?.let { cardsListDomainModel ->
                        setLoading(false)
                        // Unlike the destination mapping, this one also receives
                        // availableServiceType.
                        setCardsList(ArrayList(CardsItemMapper.toCardsItemViews(cardsListDomainModel, cardsListDomainModel.availableServiceType)))
                        // A null availableServiceType gives false, as does a list without the
                        // value 6.
                        setDebitAttachable(cardsListDomainModel.availableServiceType?.contains(6) ?: false)
                    }
                }

                Resource.Status.ERROR -> {
                    it.error?.let { error ->
                        setLoading(false)
                        emitErrorFlag(true)
                        setErrorMessage(error.message)
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * The first argument is true only for SOURCE; null and DESTINATION both give false.
     */
    fun showCardManagementMenu(cardManagementType: CardManagementType?) {
        navigateDirections(
            CardManagementDirections.actionToCardsSelection(
                cardManagementType == CardManagementType.SOURCE,
                debitAttachable
            )
        )
    }

    /** Adds a card to the tab's side: a card of the user's own (SOURCE) has the debit card's checks. */
    fun onAddCardClicked(type: CardManagementType?) {
        navigateDirections(CardManagementDirections.actionCardManagementToAddCard(type == CardManagementType.SOURCE))
    }

    /**
     * A null type logs nothing.
     */
    fun trackMoreButtonClick(type: CardManagementType?){
        when(type) {
            CardManagementType.SOURCE -> { logEvent( "card-mng_origin_more_btn") }
            CardManagementType.DESTINATION -> { logEvent( "card-mng_dest_more_btn") }
            null -> {}
        }
    }

    fun updateCardInfo(
        cardActionsModel: CardsItemView
    ): Job = viewModelScope.launch {
        // For a pin toggle, pinned here is already the inverted value from handleCardAction.
        val body = RequestUpdateCardC2CDomain(
            cardIndex = cardActionsModel.cardIndex,
            alias = cardActionsModel.alias,
            pinned = cardActionsModel.pinned,
        )
        useCaseEditCard.invoke(body).collect {
            // The retry resubmits the same card model, so it repeats the same edit.
            checkForUnauthorized(it.toPair()) {
                updateCardInfo(cardActionsModel)
            }
            postError(it)
            // Reset on every emission; success and error below override it.
            emitErrorFlag(true)
            setErrorMessage(null)
            setLoading(true)
            when (it.status) {
                // A SUCCESS with data clears cardsList to null and sends true on updateResults.
                // The list is not reloaded here, and loading is not reset on this path.
                Resource.Status.SUCCESS -> {
                    it.data?.let {
                        setCardsList(null)
                        emitUpdateResult(true)
                    }
                }

                // On error, loading is cleared and false goes to updateResults. errorMessage was
                // reset to null above and is not set to the error's message.
                Resource.Status.ERROR -> {
                    it.error?.let {
                        setLoading(false)
                        emitUpdateResult(false)
                    }
                }
                else -> {}
            }
        }
    }
}
