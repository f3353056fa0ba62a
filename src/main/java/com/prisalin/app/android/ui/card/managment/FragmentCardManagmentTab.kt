/*
 * Shows one tab of the card management screen, holding either source or destination cards as
 * chosen by an int argument. Cards arrive as parcelable CardsItemView objects, are turned into
 * CardsItemDomain in onCreate, and are turned back into view models and CardsItem rows each time
 * showCards replaces the list and update redraws the Groupie adapter. User actions such as pin
 * toggles, action-sheet choices, alias edits, removals and delete results are pushed into
 * PublishSubjects exposed through the override properties of the view interfaces. The two
 * presenters are added as lifecycle observers in onCreate and removed in onDestroy, and the type
 * field also picks analytics event names and the add-card flag.
 */
package com.prisalin.app.android.ui.card.managment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import carditem.CardsItem
import cardlist.CardsView
import cardmanagement.CardActionEvent
import cardmanagement.CardActionsView
import cardmanagement.CardItemChange
import cardmanagement.CardManagementFragmentDirections
import cardmanagement.CardManagementTabView
import cardmanagement.CardsSelection
import cardmanagement.EditDialog
import cardservice.CardService
import com.google.android.material.button.MaterialButton
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.card.CardsItemDomain
import com.prisalin.app.android.ui.card.actions.PresenterCardActions
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.navigation.model.card2card.cardManagement.CardActionType
import com.prisalin.navigation.model.card2card.cardManagement.CardsItemView
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.kotlinandroidextensions.GroupieViewHolder
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.fragment_card_managment_tab.*
import org.koin.android.ext.android.inject

class FragmentCardManagmentTab : FragmentBase(),
    CardManagementTabView,
    CardActionsView, CardsView {

    /**
     * Created in onCreate and attached to the RecyclerView in onViewCreated; being lateinit, any
     * call to update before onCreate would throw.
     */
    private lateinit var adapter: GroupAdapter<GroupieViewHolder>
    /**
     * Current cards in domain form; showCards replaces the whole list, and emitCards and
     * emitCardsSnapshot send copies of it.
     */
    var cards = listOf<CardsItemDomain>()

    private val presenterCardManagement by inject<PresenterCardManagementTab>()
    private val presenterCardActions by inject<PresenterCardActions>()

    private val cardService by inject<CardService>()
    /**
     * Fed from the row callbacks built in update, each change tagged with this tab's type.
     */
    private val pinToggleSubject = PublishSubject.create<CardItemChange>()
    /**
     * Starts as SOURCE but onCreate always overwrites it from the arguments.
     */
    override var type = CardManagementType.SOURCE

    companion object {
        /**
         * The type is stored as an int, 1 for SOURCE and 2 for DESTINATION, and onCreate decodes
         * it the same way.
         */
        fun newInstance(cards: List<CardsItemView>, type: CardManagementType) =
            FragmentCardManagmentTab().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList("list", ArrayList(cards))
                    putInt(
                        "type", when (type) {
                            CardManagementType.SOURCE -> 1
                            CardManagementType.DESTINATION -> 2
                        }
                    )
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The "list" argument must be present; if it is missing the !! throws. Every field is
        // copied one to one into the domain model.
        cards = requireArguments().getParcelableArrayList<CardsItemView>("list")!!.map {
            CardsItemDomain(
                pinned = it.pinned,
                imageIdPattern = it.imageIdPattern,
                imageId = it.imageId,
                ownerName = it.ownerName,
                colorRange = it.colorRange,
                prefix = it.prefix,
                alias = it.alias,
                expireDate = it.expireDate,
                bankName = it.bankName,
                postfix = it.postfix,
                cardIndex = it.cardIndex,
                requestDate = it.requestDate,
                pinnedValue = it.pinnedValue,
                pan = it.pan,
                isLoading = it.isLoading
            )
        }.toList()

        // Only 1 maps to SOURCE; 2, or the 0 that getInt returns when the key is absent, gives
        // DESTINATION.
        type = when (requireArguments().getInt("type")) {
            1 -> CardManagementType.SOURCE
            else -> CardManagementType.DESTINATION
        }
        adapter = GroupAdapter()
        // Lets the presenters receive this fragment's lifecycle callbacks; paired with
        // removeObserver in onDestroy.
        lifecycle.addObserver(presenterCardManagement)
        lifecycle.addObserver(presenterCardActions)
    }

    private fun update() {
        // Groupie diffs the new rows against the current ones. Domain cards are mapped back to
        // CardsItemView because CardsItem takes the view model, and the last flag is true only on
        // the destination tab.
        adapter.update(
            cards.map {
                CardsItemView(
                    pinned = it.pinned,
                    imageIdPattern = it.imageIdPattern,
                    imageId = it.imageId,
                    ownerName = it.ownerName,
                    colorRange = it.colorRange,
                    prefix = it.prefix,
                    alias = it.alias,
                    expireDate = it.expireDate,
                    bankName = it.bankName,
                    postfix = it.postfix,
                    cardIndex = it.cardIndex,
                    requestDate = it.requestDate,
                    pinnedValue = it.pinnedValue,
                    pan = it.pan,
                    isLoading = it.isLoading
                )
            }.map { it ->
                CardsItem(it, cardService, type == CardManagementType.DESTINATION) { item, shouldPin ->
                    val card = CardsItemDomain(
                        pinned = item.pinned,
                        imageIdPattern = item.imageIdPattern,
                        imageId = item.imageId,
                        ownerName = item.ownerName,
                        colorRange = item.colorRange,
                        prefix = item.prefix,
                        alias = item.alias,
                        expireDate = item.expireDate,
                        bankName = item.bankName,
                        postfix = item.postfix,
                        cardIndex = item.cardIndex,
                        requestDate = item.requestDate,
                        pinnedValue = item.pinnedValue,
                        pan = item.pan,
                        isLoading = item.isLoading
                    )
                    // Callbacks with shouldPin false are dropped; only true ones emit, with the
                    // card rebuilt from the row's item and the tab type read at call time.
                    if (shouldPin) pinToggleSubject.onNext(CardItemChange(card, type))
                }
            }
        )
        // The empty-state layout is shown only when there are no cards, the add button only when there are
        layout_add_card.visibility = if (cards.size == 0) View.VISIBLE else View.GONE
        // For an empty list the empty-state layout is VISIBLE and the floating button hidden; with
        // three cards it is the reverse.
        floating_button_add_card.isVisible = cards.size != 0
    }

    private val unitSubject = PublishSubject.create<Unit>()
    private val cardActionSubject = PublishSubject.create<CardActionEvent>()
    private val cardEditSubject = PublishSubject.create<CardsItemDomain>()
    private val pinSubject = PublishSubject.create<CardsItemDomain>()
    private val cardRemoveSubject = PublishSubject.create<CardsItemDomain>()
    private val deleteStatusSubject = PublishSubject.create<String>()
    private val cardsSubject = PublishSubject.create<List<CardsItemDomain>>()
    private val cardsSnapshotSubject = PublishSubject.create<List<CardsItemDomain>>()

    /**
     * Both selection callbacks below push here, each tagging its list with a fixed type whatever
     * this tab's own type is.
     */
    override val cardsSelectionSubjectOverride: PublishSubject<CardsSelection> = PublishSubject.create()

    override val cardActionResultSubjectOverride: PublishSubject<CardActionEvent> = PublishSubject.create()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_card_managment_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recycler_cards.adapter = adapter
        recycler_cards.layoutManager = LinearLayoutManager(requireContext())
        // The empty-state button and the floating button navigate the same way; isItSource is true
        // only on the source tab.
        layout_add_card.findViewById<MaterialButton>(R.id.button_add_card)
            .setOnClickListener {
                navigateSafe(
                    R.id.action_card_management_to_add_card,
                    bundleOf("isItSource" to (type == CardManagementType.SOURCE))
                )
            }
        floating_button_add_card
            .setOnClickListener {
                navigateSafe(
                    R.id.action_card_management_to_add_card,
                    bundleOf("isItSource" to (type == CardManagementType.SOURCE))
                )
            }

        // The destination tab replaces the empty-state text; the source tab keeps the layout's own
        // text.
        if (type == CardManagementType.DESTINATION) {
            layout_add_card.findViewById<TextView>(R.id.text_pan)
                .text = getString(R.string.save_destination_pan)
        }
    }

    /**
     * update touches the synthetic views, so this needs the view to exist before it is called.
     */
    override fun showCards(cards: List<CardsItemDomain>) {
        this.cards = cards
        update()
    }

    /**
     * The name joins the action with the tab: REMOVE on the destination tab gives
     * "card-mng_dest_delete", PIN on the source tab "card-mng_origin_pin".
     */
    override fun getCardActionEventName(cardActionType: CardActionType): String {
        return when (cardActionType) {
            CardActionType.PIN -> if (type == CardManagementType.SOURCE) "card-mng_origin_pin"
            else "card-mng_dest_pin"
            CardActionType.UNPIN -> if (type == CardManagementType.SOURCE) "card-mng_origin_unpin"
            else "card-mng_dest_unpin"
            CardActionType.REMOVE -> if (type == CardManagementType.SOURCE) "card-mng_origin_delete"
            else "card-mng_dest_delete"
            CardActionType.EDIT -> if (type == CardManagementType.SOURCE) "card-mng_origin_edit"
            else "card-mng_dest_edit"
        }
    }

    override fun getMoreButtonEventName(): String {
        return when (type) {
            CardManagementType.SOURCE -> "card-mng_origin_more_btn"
            CardManagementType.DESTINATION -> "card-mng_dest_more_btn"
        }
    }

    /**
     * The result listener is set on the parent fragment before navigating, under the same key that
     * is passed to the status destination; a returned "status" string goes to deleteStatusSubject.
     * With no parent fragment no listener is set, yet navigation still happens.
     */
    override fun deleteCard(card: CardsItemDomain) {
        parentFragment?.setFragmentResultListener("status-main-card-to-card") { _, bundle ->
            bundle.getString("status")?.let { deleteStatusSubjectOverride.onNext(it) }
        }

        findNavController().navigate(
            CardManagementFragmentDirections.statusMainCardToCard("status-main-card-to-card", card.cardIndex)
        )
    }

    override fun showCardActionsSheet(
        card: CardsItemDomain,
        actions: ArrayList<CardActionType>
    ) {

        // The card number is masked as prefix, six × signs, then postfix. The sheet is linked to
        // this fragment as its target with request code 123.
        BottomSheetDialogCardActions.newInstance(
            card.cardIndex,
            card.bankName,
            card.alias,
            card.imageId,
            card.prefix + "××××××" + card.postfix,
            BottomSheetDialogCardActions.buildItems(actions, requireContext())
        ).apply {
            setTargetFragment(this@FragmentCardManagmentTab, 123)
        }.show(parentFragmentManager, "dialog")

    }

    /**
     * The callback emits a copy of the card with only the alias changed; the cards list itself is
     * left as it is until showCards is called again.
     */
    override fun showEditDialog(card: CardsItemDomain) {
        requireContext().let { context ->
            EditDialog.show(
                context = context,
                cardsItem = card,
                cardService = cardService
            ) { stringEdited ->
                cardEditSubject.onNext(card.copy(alias = stringEdited))
            }
        }
    }

    override fun showMessage(message: String) {
    }

    override fun onError(error: Throwable) {
        showError(error)
    }

    /**
     * The parameter type shadows the field, so this.type is what adds the tab's own type to the
     * event.
     */
    override fun onCardAction(type: CardActionType, index: String) {
        cardActionSubject.onNext(CardActionEvent(type, index, this.type))
    }

    override fun onSourceCardsSelected(sourceCards: List<CardsItemDomain>) {
        cardsSelectionSubjectOverride.onNext(
            CardsSelection(
                sourceCards,
                CardManagementType.SOURCE
            )
        )
    }

    override fun onDestinationCardsSelected(destinationCards: List<CardsItemDomain>) {
        cardsSelectionSubjectOverride.onNext(
            CardsSelection(
                destinationCards,
                CardManagementType.DESTINATION
            )
        )
    }

    override fun onCardRemoveClicked(card: CardsItemDomain) {
        cardRemoveSubjectOverride.onNext(card)
    }

    override fun onCardPinClicked(card: CardsItemDomain) {
        pinSubjectOverride.onNext(card)
    }

    override val cardEditSubjectOverride: PublishSubject<CardsItemDomain>
        get() = cardEditSubject
    override val pinSubjectOverride: PublishSubject<CardsItemDomain>
        get() = pinSubject
    override val cardRemoveSubjectOverride: PublishSubject<CardsItemDomain>
        get() = cardRemoveSubject
    override val cardActionSubjectOverride: PublishSubject<CardActionEvent>
        get() = cardActionSubject
    override val deleteStatusSubjectOverride: PublishSubject<String>
        get() = deleteStatusSubject
    override val pinToggleSubjectOverride: PublishSubject<CardItemChange>
        get() = pinToggleSubject
    override val cardsSubjectOverride: PublishSubject<List<CardsItemDomain>>
        get() = cardsSubject
    override val cardsSnapshotSubjectOverride: PublishSubject<List<CardsItemDomain>>
        get() = cardsSnapshotSubject

    /**
     * Each card is copied with the data class copy, so receivers get separate top-level objects,
     * though the fields inside are shared.
     */
    override fun emitCards() {
        cardsSubjectOverride.onNext(cards.map { it.copy() }.toList())
    }

    /**
     * Same copy as emitCards, but sent on the snapshot subject so the two streams stay apart.
     */
    override fun emitCardsSnapshot() {
        cardsSnapshotSubjectOverride.onNext(cards.map { it.copy() }.toList())
    }

    /**
     * Undoes the addObserver calls made in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(presenterCardManagement)
        lifecycle.removeObserver(presenterCardActions)
    }
}
