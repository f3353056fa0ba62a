package com.prisalin.app.android.ui.card.destination

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.textfield.TextInputLayout
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.card.CardsItemDomain
import com.prisalin.app.android.domain.usecase.CardUseCase
import com.prisalin.app.android.ui.card.actions.CardActionsView
import com.prisalin.app.android.ui.card.actions.PresenterCardActions
import com.prisalin.app.android.ui.card.inquiry.CardCertAndPan
import com.prisalin.app.android.ui.card.inquiry.CardInquiryView
import com.prisalin.app.android.ui.card.inquiry.PresenterCardInquiry
import com.prisalin.app.android.ui.card.list.CardListItem
import com.prisalin.app.android.ui.card.managment.BottomSheetDialogCardActions
import com.prisalin.app.android.ui.card.managment.CardActionType
import com.prisalin.app.android.ui.card.managment.CardManagementDialogs
import com.prisalin.app.android.ui.card.managment.CardManagementEvent
import com.prisalin.app.android.ui.card.managment.CardManagementType
import com.prisalin.app.android.ui.card.managment.CardManagementView
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.design_system.ButtonProgress
import com.prisalin.design_system.EditTextWithClear
import com.prisalin.common.bindingAdapters.bindCardView
import com.prisalin.navigation.model.bill.CardNumber
import com.prisalin.navigation.model.bill.CardProfile

import core.ui.extension.view.setDrawableRight
import core.ui.extension.view.shake

import h.i.a.j_2

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import org.koin.android.ext.android.inject

import java.util.concurrent.TimeUnit

/**
 * Implements four view contracts at once, so the presenters that observe its lifecycle share these
 * subjects and view methods.
 */
class FragmentCardAddDestination : FragmentBase(), CardAddDestinationView, CardInquiryView,
    CardActionsView, CardManagementView {

    /**
     * Fed only by showCardBankDialog, once for each dialog it builds.
     */
    private val confirmSubject = PublishSubject.create<Any>()
    /**
     * Holds the extracted value from the mask callback on each edit. As a PublishSubject it does
     * not replay, so subscribers only see edits made after they subscribe.
     */
    private val textSubject = PublishSubject.create<String>()
    /**
     * Loaded lazily because getString needs the fragment to be attached, which is not yet true
     * when fields are initialised.
     */
    private val errorText by lazy { getString(R.string.error_card_add_destination) }
    /**
     * Created in onViewCreated and reattached to the edit text there. It must exist before
     * onDestroyView removes it again.
     */
    private lateinit var listener: h.h.a.a
    private val presenter: PresenterCardAddDestination by inject()
    private val inquiryPresenter: PresenterCardInquiry by inject()
    private val actionsPresenter: PresenterCardActions by inject()
    val cardUseCase: CardUseCase by inject()
    /**
     * Assigned in onViewCreated. getCardInquiry and getCardInquiryText throw
     * UninitializedPropertyAccessException if a presenter calls them before then.
     */
    private lateinit var cardInquiry: Observable<CardCertAndPan>
    /**
     * Pushed on every onResume. Like the other PublishSubjects, it gives nothing to a subscriber
     * that attaches after that resume.
     */
    private val resumeSubject = PublishSubject.create<Unit>()
    private val args by navArgs<CardAddDestinationArgs>()
    /**
     * Created in onCreate rather than with the view, so the same adapter instance is set on each
     * new RecyclerView after view recreation.
     */
    private lateinit var cardAdapter: h.i.a.b<j_2>

    /**
     * These subjects are fragment-level fields, so they outlive a destroyed view and keep their
     * subscribers across view recreation.
     */
    private val cardActionSubject = PublishSubject.create<CardManagementEvent>()
    private val editNameSubject = PublishSubject.create<CardsItemDomain>()
    private val cardEditSubject = PublishSubject.create<CardsItemDomain>()
    private val selectCardSubject = PublishSubject.create<CardsItemDomain>()
    private val cardsSubject = PublishSubject.create<List<CardsItemDomain>>()
    private val searchResultsSubject = PublishSubject.create<List<CardsItemDomain>>()
    private val destinationCardsSubject = PublishSubject.create<List<CardsItemDomain>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here pairs with the removals in onDestroy, so each presenter gets lifecycle
        // callbacks for exactly one create–destroy span of this fragment.
        lifecycle.addObserver(presenter)
        lifecycle.addObserver(inquiryPresenter)
        lifecycle.addObserver(actionsPresenter)
        cardAdapter = h.i.a.b<j_2>()
        setOnBackPressedListener {
            findNavController().y()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_card_add_destination, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The mask listener's callback passes on only the extracted value; the filled flag is
        // ignored, so completeness is judged elsewhere (see updateInquiryState).
        requireView().findViewById<EditTextWithClear>(R.id.editText_card_add_destination).let { editText ->
            listener = h.h.a.a(
                "[0000] - [0000] - [0000] - [0000]",
                editText,
                object : h.h.a.a.a_2 {
                    override fun a(filled: Boolean, extractedValue: String) {
                        textSubject.onNext(extractedValue)
                    }
                }
            )
        }
        setScreenName("FragmentCardAddDestination")
        setupToolbar(view = requireView().findViewById<Toolbar>(R.id.toolbar_2),
            title = getString(R.string.card_destination),
            navigationIcon = R.drawable.arrow_back,
            onClickNavigation = {
                backPressedSubject().onNext(Unit)
                findNavController().y()
            })
        // The inquiry stream is built from clicks on the inquiry button. The 1000 ms arguments and
        // the shake lambda are chained onto it before the mapping step.
        cardInquiry = h.e.a.c.a.a(requireView().findViewById<ButtonProgress>(R.id.button_card_add_inquiry))
            .B0(
                1000,
                TimeUnit.MILLISECONDS
            )
            .F {
                requireView().findViewById<ButtonProgress>(R.id.button_card_add_inquiry)
                    .shake()
            }
            .map {
                // Runs at each emission, so it reads the edit text's current contents then. It
                // pairs the source card's certificate and raw source number from the nav args with
                // the raw destination number and a fixed event label.
                CardCertAndPan(
                    args.cardCert.profileCert,
                    CardNumber(
                        requireView().findViewById<EditTextWithClear>(R.id.editText_card_add_destination).text.toString()
                    )
                        .raw(),
                    args.cardProfile.cardNumber.raw(),
                    "C2C_DestinationCard_Estelam_btn_Prsd"
                )
            }
        // The same listener object handles both text changes and focus changes for the card field.
        requireView().findViewById<EditText>(R.id.editText_card_add_destination).addTextChangedListener(listener)
        requireView().findViewById<EditText>(R.id.editText_card_add_destination).onFocusChangeListener =
            listener
        // Calling notifyDataSetChanged here redraws any cards the reused adapter already holds
        // into the new RecyclerView.
        requireView().findViewById<RecyclerView>(R.id.recycler_card_add_destination_card_list).apply {
            adapter = cardAdapter
            layoutManager = LinearLayoutManager(context)
            adapter?.notifyDataSetChanged()
        }
        // Initialize button colors
        requireView().findViewById<ButtonProgress>(R.id.button_card_add_inquiry).setBackgroundTint(
            ContextCompat.getColorStateList(requireContext(), R.color.progress_button_color_states)!!
        )

        // Set the arrow icon of the card management text
        requireView().findViewById<TextView>(R.id.text_view_card_destination_inquiry_card_mangement)
            .setDrawableRight(R.drawable.ic_arrow_left_blue_16)

        // navigate to card management
        requireView().findViewById<TextView>(R.id.text_view_card_destination_inquiry_card_mangement).setOnClickListener {
            navigateWithId(R.id.action_card_add_destination_to_management)
        }
    }

    /**
     * Removes the three observers added in onCreate. The order of removal differs from the order
     * of adding, and nothing here depends on either order.
     */
    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(inquiryPresenter)
        lifecycle.removeObserver(presenter)
        lifecycle.removeObserver(actionsPresenter)
    }

    override fun onResume() {
        super.onResume()
        // Lets presenters re-run work on each return to this screen, such as coming back from card
        // management or the amount screen.
        getResumeSubject().onNext(Unit)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        requireView().findViewById<EditTextWithClear>(R.id.editText_card_add_destination)
            .removeTextChangedListener(listener)
    }

    /**
     * Passing false clears any error on the layout, including the "destination is source" message
     * set by showDestinationError, because both write the same field.
     */
    override fun setInputError(value: Boolean) {
        requireView().findViewById<TextInputLayout>(R.id.text_input_layout_card_add_destination).error =
            if (value) errorText else null
    }

    /**
     * Reuses the input layout's error slot, so a later setInputError call replaces this message.
     */
    override fun showDestinationError() {
        requireView().findViewById<TextInputLayout>(
            R.id.text_input_layout_card_add_destination
        )
            .error =
            getString(R.string.error_card_destionation_is_source)
    }

    override fun updateInquiryState(isLoading: Boolean) {
        showLoading(isLoading)
        // The button is enabled only when not loading and the field holds exactly 25 characters.
        // The mask pattern without brackets is four groups of four digits plus three " - "
        // separators, 16 + 9 = 25. Example: a complete number with isLoading false enables it; the
        // same text with isLoading true disables it.
        setInquiryEnabled(!isLoading && requireView().findViewById<EditTextWithClear>(R.id.editText_card_add_destination).text.toString().length == 25)
    }

    override fun showLoading(isLoading: Boolean) {
        requireView().findViewById<ButtonProgress>(R.id.button_card_add_inquiry).setLoading(isLoading)
    }

    override fun showError(error: Throwable) {
        handleError(error)
    }

    /**
     * Exposes the subject only as an Observable, so callers can subscribe but cannot push values.
     */
    override fun getTextObservable(): Observable<String> {
        return textSubject
    }

    override fun getConfirmSubject(): Observable<Any> {
        return confirmSubject
    }

    override fun setInquiryEnabled(isEnabled: Boolean) {
        requireView().findViewById<ButtonProgress>(R.id.button_card_add_inquiry).isEnabled =
            isEnabled
    }

    /**
     * Returns the subject itself, so callers can also push resume events.
     */
    override fun getResumeSubject(): PublishSubject<Unit> {
        return resumeSubject
    }

    override fun getCardInquiry(): Observable<CardCertAndPan> {
        return cardInquiry
    }

    /**
     * Shares the click source with getCardInquiry. Each inquiry emission yields one fixed string,
     * so a subscriber learns when an inquiry happens but gets no card data from the value.
     */
    override fun getCardInquiryText(): Observable<String> {
        return cardInquiry.map { "" }
    }

    override fun showCardBankDialog(cardProfile: CardProfile) {
        // Inflated with no parent; the dialog's custom view holder attaches it later. Expiry date
        // and its description are hidden because this profile is shown without them.
        val dialogView =
            layoutInflater.inflate(R.layout.layout_card_bank_dialog, null)
        dialogView
            .findViewById<TextView>(R.id.textView_card_bank_name).text =
            cardProfile.bankName
        dialogView
            .findViewById<TextView>(R.id.textView_card_bank_holder_name).text =
            cardProfile.cardHolder
        dialogView
            .findViewById<TextView>(R.id.textView_card_pan).text =
            cardProfile.cardNumber.format()
        dialogView
            .findViewById<TextView>(R.id.textView_card_bank_expire_date).visibility = View.INVISIBLE
        // Initialize switch colors
        dialogView
            .findViewById<SwitchCompat>(
                R.id.switch_card_bank_add_to_favorite
            )
            .trackTintList = ColorStateList(
            arrayOf(
                intArrayOf(
                    android.R.attr.state_checked
                ),
                intArrayOf(
                    -android.R.attr.state_checked
                )
            ),
            intArrayOf(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.primary_light_40
                ),
                ContextCompat.getColor(
                    requireContext(),
                    R.color.black_40
                )
            )
        )
        // Same state list as the track tint: the first entry matches checked, and the negated
        // attribute matches unchecked, each with its own colour.
        dialogView
            .findViewById<SwitchCompat>(
                R.id.switch_card_bank_add_to_favorite
            )
            .thumbTintList = ColorStateList(
            arrayOf(
                intArrayOf(
                    android.R.attr.state_checked
                ),
                intArrayOf(
                    -android.R.attr.state_checked
                )
            ),
            intArrayOf(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.primary_light
                ),
                ContextCompat.getColor(
                    requireContext(),
                    R.color.white_for_real
                )
            )
        )
        // Initialize texts items
        dialogView
            .findViewById<TextView>(R.id.textView_card_bank_expire_date_desc).visibility = View.INVISIBLE
        // The switch starts checked, so by default confirming saves this card to the destination
        // list unless the user turns it off.
        dialogView
            .findViewById<TextView>(
                R.id.text_view_card_bank_switch_desc
            )
            .text =
            getString(R.string.add_to_destination_cards)
        // add to favorite
        dialogView
            .findViewById<SwitchCompat>(
                R.id.switch_card_bank_add_to_favorite
            ).isChecked =
            true
        // Colours and pattern come from the looked-up profile, so the dialog shows the destination
        // card's own appearance.
        dialogView.findViewById<View>(R.id.include_card_bank)
            .bindCardView(
                cardProfile.colorRange,
                cardProfile.imageIdPattern
            )
        // The bank logo is loaded into the dialog view through the use case by image id.
        cardUseCase.load(
            cardImageId = cardProfile.imageId,
            view = dialogView
                .findViewById<ImageView>(R.id.imageView_bank_logo)
        )
        // The same font is passed for both typeface arguments of the builder.
        val typeKitFarsi =
            ResourcesCompat.getFont(requireContext(), R.font.iran_yekan_reqular_mobile_fa_num)
        // The strings and colours given here (confirm_info, confirm_continue, edit, black_50,
        // primary_light) configure the dialog through the builder's short-named methods.
        MaterialDialog.Builder(requireContext()).apply {
            typeface(typeKitFarsi, typeKitFarsi)
            u(getString(R.string.confirm_info))
            r(getString(R.string.confirm_continue))
            // The switch is read when this callback runs, not when the dialog is built, so the
            // user's last toggle decides addDestinationCardToFavorites. param2 is the profile
            // returned by the inquiry.
            n { _, _ ->
                navigateWithId(
                    R.id.action_card_add_destination_to_card_amount,
                    bundleOf(
                        "param1" to args.cardProfile,
                        "param2" to cardProfile,
                        "param3" to args.cardCert,
                        "timeout" to args.timeout,
                        "addDestinationCardToFavorites" to dialogView
                            .findViewById<SwitchCompat>(
                                R.id.switch_card_bank_add_to_favorite
                            )
                            .isChecked
                    )
                )
            }
            l(
                getString(
                    R.string.edit
                )
            )
            i(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.black_50
                )
            )
            o(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.primary_light
                )
            )
            // false keeps the card view from being wrapped in a scroll view.
            customView(dialogView, false)
            s()
        }
        // Emitted synchronously while this method runs, right after the builder block, not when
        // the user presses a dialog button.
        confirmSubject.onNext(1)
    }

    override fun showSourceCards(sourceCards: List<CardsItemDomain>) {
    }

    /**
     * Forwards lists into subjects instead of drawing them; whoever subscribes to these subjects
     * decides how they appear.
     */
    override fun showDestinationCards(destinationCards: List<CardsItemDomain>) {
        getDestinationCardsSubject().onNext(destinationCards)
    }

    override fun showDestinationSearch(destinationSearch: List<CardsItemDomain>) {
        getSearchResultsSubject().onNext(destinationSearch)
    }

    override fun getCardsSubject(): PublishSubject<List<CardsItemDomain>> {
        return cardsSubject
    }

    /**
     * Only this method puts items into the list adapter.
     */
    override fun showCards(cards: List<CardListItem>) {
        cardAdapter.W(cards)
    }

    /**
     * GONE removes the group from layout as well as hiding it, so views constrained to it can
     * shift.
     */
    override fun setSourceGroupVisible(visible: Boolean) {
        requireView()
            .findViewById<Group>(R.id.group_fragment_card_source_inquiry_card_management_text).visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    override fun getSearchResultsSubject(): PublishSubject<List<CardsItemDomain>> {
        return searchResultsSubject
    }

    override fun getDestinationCardsSubject(): PublishSubject<List<CardsItemDomain>> {
        return destinationCardsSubject
    }

    override fun showMessage(message: String) {
    }

    /**
     * The sheet shows the card as prefix, six "×" characters and postfix, so the full number is
     * never passed to it.
     */
    override fun showCardActions(card: CardsItemDomain, actions: ArrayList<CardActionType>) {
        val dialog = BottomSheetDialogCardActions.newInstance(
            card.cardIndex,
            card.bankName,
            card.alias,
            card.imageId,
            card.prefix + "××××××" + card.postfix,
            BottomSheetDialogCardActions.createActionItems(actions, requireContext())
        )
        // Sets this fragment as the dialog's target before showing it.
        dialog.setTargetFragment(this, 123)
        dialog.mi(requireFragmentManager(), "dialog")
    }

    override fun showEditDialog(card: CardsItemDomain) {
        CardManagementDialogs.showEditDialog(requireContext(), card, cardUseCase) {
            // Emits a copy carrying the newly entered alias; the card passed in keeps its old
            // alias.
            getEditNameSubject().onNext(card.copy(alias = it))
        }
    }

    override fun getCardActionSubject(): PublishSubject<CardManagementEvent> {
        return cardActionSubject
    }

    /**
     * Every action from this screen is tagged DESTINATION, so handlers can tell it apart from
     * source-card management.
     */
    override fun onCardAction(type: CardActionType, index: String) {
        getCardActionSubject().onNext(CardManagementEvent(type, index, CardManagementType.DESTINATION))
    }

    override fun getEditNameSubject(): PublishSubject<CardsItemDomain> {
        return editNameSubject
    }

    override fun getCardEditSubject(): PublishSubject<CardsItemDomain> {
        return cardEditSubject
    }

    override fun getSelectCardSubject(): PublishSubject<CardsItemDomain> {
        return selectCardSubject
    }

    /**
     * The when is an expression, so it must cover every CardActionType; adding a constant breaks
     * compilation until a key is added here.
     */
    override fun actionKey(cardActionType: CardActionType): String {
        return when (cardActionType) {
            CardActionType.PIN -> "card-list_dest_pin"
            CardActionType.EDIT -> "card-list_dest_edit"
            CardActionType.UNPIN -> "card-list_dest_unpin"
            CardActionType.REMOVE -> "card-list_dest_delete"
        }
    }

    override fun editCard(card: CardsItemDomain) {
        getCardEditSubject().onNext(card)
    }

    override fun onCardSelected(card: CardsItemDomain) {
        getSelectCardSubject().onNext(card)
    }

    /**
     * Uses the same keys as the dialog confirm path, so the amount screen reads both the same way.
     * The destination profile is rebuilt from the saved card with a masked number and an empty
     * holder when ownerName is null. addDestinationCardToFavorites is always false on this path.
     */
    override fun navigateToCardAmount(card: CardsItemDomain) {
        navigateWithId(
            R.id.action_card_add_destination_to_card_amount,
            bundleOf(
                "param1" to args.cardProfile,
                "param2" to CardProfile(
                    CardNumber(
                        card.prefix + "××××××" + card.postfix,
                        card.cardIndex
                    ),
                    card.ownerName ?: "",
                    card.bankName,
                    card.imageIdPattern,
                    card.imageId,
                    card.colorRange,
                    2,
                    card.expireDate
                ),
                "param3" to args.cardCert,
                "timeout" to args.timeout,
                "addDestinationCardToFavorites" to false
            )
        )
    }
}
