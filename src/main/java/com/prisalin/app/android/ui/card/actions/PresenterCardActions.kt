/*
 * Turns a card screen's view intents into partial view states, folds them into one CardsState and
 * pushes parts of that state back to the view. bindIntents wraps each CardsView intent stream and
 * maps its events through the companion helpers to results such as PinActionResult, CardUpdated or
 * SourceCardsLoaded. It merges all nine streams and hands them to reduce, starting from an empty
 * CardsState. Two of the streams call UseCaseCardsUpdate and first emit a pending marker for the
 * card. render then reads the state and calls the matching CardsView methods.
 */
package com.prisalin.app.android.ui.card.actions

import com.prisalin.app.android.domain.model.card.CardsItemDomain
import com.prisalin.app.android.domain.model.card.RequestCardsUpdateDomain
import com.prisalin.app.android.domain.model.card.ResponseCardsUpdateDomain
import com.prisalin.app.android.slick.SlickPresenterUni
import com.prisalin.app.android.ui.card.managment.CardManagementType
import com.prisalin.navigation.model.card2card.cardManagement.CardActionType
import com.prisalin.app.android.analytics.AnalyticsTracker
import cardaction.CardActionEvent
import cardusecase.UseCaseCardsUpdate
import io.reactivex.Observable
import io.reactivex.Scheduler
import com.prisalin.app.android.slick.AnyPartialViewState
import cardactions.CardSelected
import cardactions.CardUpdateFailed
import cardactions.CardUpdated
import cardactions.CardsLoaded
import cardactions.CardsState
import cardactions.CardsView
import cardactions.EditActionResult
import cardactions.PendingCardUpdate
import cardactions.PinActionResult
import cardactions.PinnedCardUpdated
import cardactions.RemoveActionResult
import cardactions.SelectedCardLoaded
import cardactions.SourceCardsLoaded

/**
 * The companion helpers read the analytics tracker and the update use case through the presenter
 * instance passed to them. intent, merge, reduce and scheduler come from the base presenter.
 */
class PresenterCardActions(
    main: Scheduler,
    io: Scheduler,
    private val firebase: AnalyticsTracker,
    private val useCaseCardsUpdate: UseCaseCardsUpdate
) :
    SlickPresenterUni<CardsView, CardsState>(main, io) {

    companion object {

        /**
         * Builds a card's action menu: PIN or UNPIN, chosen by its current pinned flag, then EDIT
         * only for SOURCE cards, then REMOVE. For example, a pinned SOURCE card gets UNPIN, EDIT,
         * REMOVE, while an unpinned card of any other type gets PIN, REMOVE. Each call returns a
         * new list.
         */
        fun actionsFor(cardsItemDomain: CardsItemDomain, type: CardManagementType): ArrayList<CardActionType> {
            return if (type == CardManagementType.SOURCE)
                arrayListOf(
                    if (cardsItemDomain.pinned)
                        CardActionType.UNPIN
                    else
                        CardActionType.PIN,
                    CardActionType.EDIT,
                    CardActionType.REMOVE
                )
            else
                arrayListOf(
                    if (cardsItemDomain.pinned)
                        CardActionType.UNPIN
                    else
                        CardActionType.PIN,
                    CardActionType.REMOVE
                )
        }

        private fun CardsView.editActionStream(): Observable<CardActionEvent> {
            return cardActionIntent()
        }

        /**
         * Both pin directions map to the same PinActionResult, and the chosen direction stays in
         * the event's actionType.
         */
        private fun isPinOrUnpin(it: CardActionEvent) =
            it.actionType == CardActionType.PIN ||
                    it.actionType == CardActionType.UNPIN

        private fun toPinAction(it: CardActionEvent): AnyPartialViewState = PinActionResult(it)
        /**
         * Logs an analytics event whose name the view derives from the action type. It has no
         * effect on the state stream.
         */
        private fun dispatchCardAction(presenter: PresenterCardActions, view: CardsView, action: CardActionEvent) {
            presenter.firebase.logEvent(view.firebaseEventName(action.actionType))
        }

        // card alias update
        private fun CardsView.pinnedCardsStream(): Observable<CardsItemDomain> = cardAliasUpdateIntent()
        /**
         * Sends an alias update and keeps the card's pinned flag unchanged. A null or empty alias
         * is sent as null. The stream emits PendingCardUpdate for the card first, then CardUpdated
         * built from the response. onErrorReturn turns any error into CardUpdateFailed, so this
         * inner stream completes normally and does not end the flatMap in bindIntents.
         */
        private fun pinCardRequest(presenter: PresenterCardActions, card: CardsItemDomain) =
            presenter.useCaseCardsUpdate.execute(
                RequestCardsUpdateDomain(
                    cardIndex = card.cardIndex,
                    alias = if (!card.alias.isNullOrEmpty()) card.alias else null,
                    pinned = card.pinned
                )
            )
                .subscribeOn(presenter.scheduler)
                .map { toCardUpdated(it) }
                .startWith(PendingCardUpdate(card.cardIndex, true))
                .onErrorReturn { toCardUpdateFailed(it) }

        /**
         * Only the index, alias, message and request date are copied from the response. The pinned
         * fields are left out.
         */
        private fun toCardUpdated(it: ResponseCardsUpdateDomain): AnyPartialViewState =
            CardUpdated(
                it.cardInfo.cardIndex,
                it.cardInfo.alias,
                it.message,
                it.cardInfo.requestDate
            )

        private fun toCardUpdateFailed(it: Throwable): AnyPartialViewState = CardUpdateFailed(it)

        /**
         * Cards from the pin toggle intent go to unpinCardRequest, which flips their pinned flag.
         */
        private fun CardsView.unpinnedCardsStream(): Observable<CardsItemDomain> = cardPinToggleIntent()

        /**
         * Sends the inverse of the card's current pinned flag: a card with pinned = true is sent
         * with pinned = false, and the reverse. The alias rule matches pinCardRequest. Here errors
         * are mapped before startWith, and PendingCardUpdate is still emitted first.
         */
        private fun unpinCardRequest(presenter: PresenterCardActions, card: CardsItemDomain) =
            presenter.useCaseCardsUpdate.execute(
                RequestCardsUpdateDomain(
                    cardIndex = card.cardIndex,
                    alias = if (!card.alias.isNullOrEmpty()) card.alias else null,
                    pinned = !card.pinned
                )
            )
                .subscribeOn(presenter.scheduler)
                .map { toPinnedCardUpdated(it) }
                .onErrorReturn { toPinnedUpdateFailed(it) }
                .startWith(PendingCardUpdate(card.cardIndex, true))

        /**
         * Carries the new pinned flag and pinnedValue from the response, along with its message
         * and request date.
         */
        private fun toPinnedCardUpdated(it: ResponseCardsUpdateDomain): AnyPartialViewState =
            PinnedCardUpdated(
                it.cardInfo.cardIndex,
                it.cardInfo.pinned,
                it.message,
                it.cardInfo.pinnedValue,
                it.cardInfo.requestDate
            )

        private fun toPinnedUpdateFailed(it: Throwable): AnyPartialViewState = CardUpdateFailed(it)

        private fun CardsView.selectedCardStream(): Observable<CardsItemDomain> {
            return cardSelectedIntent()
        }

        private fun toCardSelected(it: CardsItemDomain): AnyPartialViewState = CardSelected(card = it)

        // card index stream
        private fun CardsView.cardIndexStream(): Observable<String> {
            return cardIndexIntent()
        }

        private fun toSelectedCardLoaded(it: String): AnyPartialViewState = SelectedCardLoaded(cardIndex = it)

        // other actions
        private fun isEditAction(it: CardActionEvent) = it.actionType == CardActionType.EDIT
        private fun toEditActionResult(it: CardActionEvent): AnyPartialViewState = EditActionResult(it)
        private fun isRemoveAction(it: CardActionEvent) = it.actionType == CardActionType.REMOVE
        private fun toRemoveActionResult(it: CardActionEvent): AnyPartialViewState = RemoveActionResult(it)

        // card lists
        private fun CardsView.sourceCardsStream(): Observable<List<CardsItemDomain>> = sourceCardsIntent()
        private fun toSourceCardsLoaded(it: List<CardsItemDomain>): AnyPartialViewState = SourceCardsLoaded(cards = it)
        private fun CardsView.destinationCardsStream(): Observable<List<CardsItemDomain>> = destinationCardsIntent()
        private fun toDestinationCardsLoaded(it: List<CardsItemDomain>): AnyPartialViewState = CardsLoaded(cards = it)

    }

    /**
     * Each view intent becomes a stream of partial states. All of them are merged so every result
     * reaches reduce in the order it arrives.
     */
    override fun bindIntents(view: CardsView) {

        // binding card actions
        val cardActions = intent { it.editActionStream() }
            .doOnNext { dispatchCardAction(this, view, it) }
            .subscribeOn(scheduler)
            .share()
        val editAction = cardActions
            .filter { isEditAction(it) }
            .map { toEditActionResult(it) }
        val removeAction = cardActions
            .filter { isRemoveAction(it) }
            .map { toRemoveActionResult(it) }
        val pinActionResult = cardActions
            .filter { isPinOrUnpin(it) }
            .map { toPinAction(it) }

        // binding card alias edit action
        val pinnedCardRequest = intent { it.pinnedCardsStream() }
            .flatMap { pinCardRequest(this, it) }
        // flatMap lets update requests overlap, so responses for quick taps on different cards may
        // arrive in any order. Each result carries its own cardIndex to tell them apart.
        val unpinnedCardRequest = intent { it.unpinnedCardsStream() }
            .flatMap { unpinCardRequest(this, it) }

        // binding card intents
        val selectedCardAction = intent { it.selectedCardStream() }
            .map { toCardSelected(it) }
        val cardIndexAction = intent { it.cardIndexStream() }
            .map { toSelectedCardLoaded(it) }
        val sourceCards = intent { it.sourceCardsStream() }
            .map { toSourceCardsLoaded(it) }
        val destinationCards = intent { it.destinationCardsStream() }
            .map { toDestinationCardsLoaded(it) }

        // merge emits items as they arrive, so the order of the arguments listed here does not
        // give any stream priority.
        reduce(
            CardsState(),
            merge(
                editAction, removeAction, pinActionResult, cardIndexAction,
                pinnedCardRequest, unpinnedCardRequest, selectedCardAction,
                sourceCards, destinationCards
            )
        )
    }

    /**
     * The checks below are independent, so one state can trigger several view calls: edit, remove
     * and pin first, then the lists, the selected index, the error and the selected card.
     */
    override fun render(state: CardsState, view: CardsView) {

        //monitor card actions
        val cardEditAction = state.editAction.value
        if (cardEditAction != null) {
            // managementType picks the list: SOURCE searches sourceCards, and any other value
            // searches destinationCards. The first card with an equal cardIndex is used. If none
            // matches, the edit screen is not shown.
            val card = (if (cardEditAction.managementType == CardManagementType.SOURCE)
                state.sourceCards
            else
                state.destinationCards)
                .firstOrNull { item ->
                    item.cardIndex == cardEditAction.cardIndex
                }
            if (card != null)
                view.showCardEdit(card)
        }

        val cardRemoveAction = state.removeAction.value
        if (cardRemoveAction != null) {
            // Same lookup as for edit. A remove request for a cardIndex missing from the chosen
            // list is silently dropped.
            val card = (if (cardRemoveAction.managementType == CardManagementType.SOURCE)
                state.sourceCards
            else
                state.destinationCards)
                .firstOrNull { item ->
                    item.cardIndex == cardRemoveAction.cardIndex
                }
            if (card != null)
                view.showCardRemove(card)
        }

        val cardPinAction = state.pinAction.value
        if (cardPinAction != null) {
            // Same lookup again, using the pin action's managementType and cardIndex.
            val card = (if (cardPinAction.managementType == CardManagementType.SOURCE)
                state.sourceCards
            else
                state.destinationCards)
                .firstOrNull { item ->
                    item.cardIndex == cardPinAction.cardIndex
                }
            if (card != null)
                view.showCardPin(card)
        }

        // monitor loaded card lists
        if (state.cardsLoaded.value) {
            // Both lists are pushed together whenever cardsLoaded is true, even when only one of
            // them came from the latest intent.
            view.showSourceCards(state.sourceCards)
            view.showDestinationCards(state.destinationCards)
        }

        //monitor selected card index
        val cardIndex = state.selectedCardIndex.value
        // A non-null selected index is passed to the view as it stands, without checking that a
        // card with that index exists in either list.
        if (cardIndex != null)
            view.showSelectedCardIndex(cardIndex)

        //monitor card manipulation error
        val error = state.error.value
        if (error != null)
            view.showError(error)

        //monitor selected card
        val cardItem = state.selectedCard.value
        // The selected card is shown separately from the selected index, so the view can receive
        // both from the same state.
        if (cardItem != null)
            view.showSelectedCard(cardItem)

    }

}
