/*
 * Drives the destination-card picker screen: bind turns the view's input streams into state
 * changes, and render pushes each resulting CardAddState back to the view. In bind, each selector
 * object hands command() one of the view's streams, and a mapper turns every emission into a state
 * change. The merged stream then starts from a default CardAddState. Card fetches go through
 * useCaseCardsTarget, and failures are folded into an error state. In render, cards are sorted and
 * wrapped as list items, and each item's click callback either opens the card's action sheet or
 * selects the card.
 */
package com.prisalin.app.android.ui.card.destination

import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.app.android.domain.model.CardsItemView
import com.prisalin.app.android.domain.model.card.CardsItemDomain
import com.prisalin.app.android.domain.usecase.CardUseCase
import com.prisalin.app.android.domain.usecase.card.UseCaseCardsTarget
import com.prisalin.app.android.slick.SlickPresenterUni
import com.prisalin.app.android.ui.card.actions.CardsItemComparator
import com.prisalin.app.android.ui.card.actions.PresenterCardActions
import com.prisalin.app.android.ui.card.list.CardListItem
import com.prisalin.app.android.ui.card.managment.CardManagementType
import io.reactivex.Scheduler

class PresenterCardAddDestination(
    main: Scheduler,
    io: Scheduler,
    private val firebaseTracker: AnalyticsTracker,
    private val useCaseCardsTarget: UseCaseCardsTarget,
    private val imageLoader: CardUseCase,
) : SlickPresenterUni<ViewCardAddDestination, CardAddState>(main, io) {

    /**
     * Every field of the state is applied on each call, so the view must accept the same values
     * again and again; the message is shown only while dialogVisible holds.
     */
    override fun render(state: CardAddState, view: ViewCardAddDestination) {
        view.setTitle(state.title)
        view.setProgressVisible(state.progressVisible)
        view.setEmptyVisible(state.emptyVisible)
        view.show(state.error.value)
        if (state.dialogVisible.value) {
            view.showMessage(state.message)
        }
        // When cards is null, the list and its visibility are left as they were; an empty list
        // still reaches setItems but hides the cards section.
        state.cards.value?.let { cards ->
            view.setCardsVisible(cards.isNotEmpty())
            // sortedWith builds a new sorted list on every render. The thirteen fields are copied
            // by position, so their order must match the CardsItemView constructor and the reverse
            // copies into CardsItemDomain below.
            val cardsMapped = cards.sortedWith(CardsItemComparator()).map {
                CardListItem(
                    CardsItemView(
                        it.pinned, it.imageIdPattern, it.imageId, it.ownerName, it.colorRange,
                        it.prefix, it.alias, it.expireDate, it.bankName, it.postfix,
                        it.cardIndex, it.requestDate, it.pinnedValue
                    ),
                    imageLoader,
                    true,
                    // isMore is true when the item's more button was pressed, false when the card itself was chosen
                    { item: CardsItemView, isMore: Boolean ->
                        if (isMore) {
                            firebaseTracker.logEvent("card-list_dest_more_btn")
                            // Actions are looked up for the DESTINATION management type, so this
                            // screen offers destination-card actions for the rebuilt domain card.
                            val actions = PresenterCardActions.actionsFor(
                                CardsItemDomain(
                                    item.pinned, item.imageIdPattern, item.imageId, item.ownerName,
                                    item.colorRange, item.prefix, item.alias, item.expireDate,
                                    item.bankName, item.postfix, item.cardIndex, item.requestDate,
                                    item.pinnedValue
                                ),
                                CardManagementType.DESTINATION
                            )
                            view.showCardActions(
                                CardsItemDomain(
                                    item.pinned, item.imageIdPattern, item.imageId, item.ownerName,
                                    item.colorRange, item.prefix, item.alias, item.expireDate,
                                    item.bankName, item.postfix, item.cardIndex, item.requestDate,
                                    item.pinnedValue
                                ),
                                actions
                            )
                        } else {
                            // Two analytics events fire for each selection before the view
                            // receives the rebuilt domain card.
                            firebaseTracker.logEvent("c2c_dest_card_selected")
                            firebaseTracker.logEvent("C2C_DestinationCard_Rcmnd_item_Prsd")
                            view.selectCard(
                                CardsItemDomain(
                                    item.pinned, item.imageIdPattern, item.imageId, item.ownerName,
                                    item.colorRange, item.prefix, item.alias, item.expireDate,
                                    item.bankName, item.postfix, item.cardIndex, item.requestDate,
                                    item.pinnedValue
                                )
                            )
                        }
                    }
                )
            }
            view.setItems(cardsMapped)
        }
    }

    override fun bind(viewCardAddDestination: ViewCardAddDestination) {
        // Inputs
        val cardNumberInput = command(CardNumberInputSelector)
            .map(CardNumberMapper)

        // The analytics event is logged before mapping, and the typed text is then dropped,
        // because EstelamStateMapper yields an EmptyState for any value.
        val estelamInput = command(EstelamInputSelector)
            .doOnNext { firebaseTracker.logEvent("c2c_dest_estelam_btn") }
            .map(EstelamStateMapper)

        // Each fetch trigger starts a new use-case call, and flatMap keeps earlier calls running,
        // so responses arrive in the order they complete. Results move to the base class's
        // mainScheduler before mapping. onErrorReturn turns a failure into an ErrorState inside
        // the inner stream, so the trigger stream itself is not ended by a failed fetch.
        val initCards = command(CardsFetchTriggerSelector)
            .flatMap {
                useCaseCardsTarget.execute(Unit).observeOn(mainScheduler).map(CardsResponseMapper)
                    .onErrorReturn(ErrorStateMapper)
            }

        // Lists the view pushes back are mapped straight to CardsUpdatedState, with no use-case
        // call.
        val cardsMapped = command(CardsListSelector).map(CardsListStateMapper)

        // Here the event is logged after mapping, once per return click.
        val backClicks = command(ReturnClickSelector)
            .map(EmptyStateMapper)
            .doOnNext { firebaseTracker.logEvent("C2C_DestinationCard_Return_btn_Prsd") }

        // state
        val states =
            merge(cardNumberInput, estelamInput, initCards, cardsMapped, backClicks)
        // merge interleaves the five streams in the order they emit, and start receives a default
        // CardAddState as the initial state.
        start(CardAddState(), states)
    }

    companion object {
        /**
         * javaClass is evaluated inside the companion object, so it names the Companion class;
         * canonicalName can be null, hence the String? type.
         */
        val TAG: String? = javaClass.canonicalName
    }
}
