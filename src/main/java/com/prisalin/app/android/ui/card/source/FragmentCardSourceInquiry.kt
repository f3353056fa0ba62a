/*
 * Shows a screen where the user types a source card number or picks a saved card, then moves on to
 * the add-destination step. The fragment acts as the view for three Koin-provided presenters,
 * which it attaches as lifecycle observers in onCreate. User input leaves as Rx streams: masked
 * text, debounced button clicks, refresh, back and card events. Presenters answer through the view
 * methods, which update adapters, visibility and dialogs. The confirm dialog and the inquiry click
 * read state that updateState, saveCardCertAndPan and the timeout LiveData keep in fields, so
 * those must deliver before their readers fire.
 */
package com.prisalin.app.android.ui.card.source

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.navigation.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView
import com.jakewharton.rxbinding2.view.RxView
import com.prisalin.app.android.R
import com.prisalin.app.android.adapter.InfiniteScrollAdapter
import com.prisalin.app.android.domain.model.card.CardsItemDomain
import com.prisalin.app.android.domain.model.card.add.BanksItemDomain
import com.prisalin.app.android.domain.model.card.profile.ResponseCardLandingConfigDomain
import com.prisalin.app.android.domain.usecase.CardUseCase
import com.prisalin.app.android.manager.SmoothLinearLayoutManager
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
import com.prisalin.common.bindingAdapters.backgroundPattern
import com.prisalin.common.view.AppBarStateChangeListener
import com.prisalin.app.android.util.getColorCompat
import com.prisalin.extension.ui.setStartDrawable
import com.prisalin.common.extension.gone
import com.prisalin.extension.view.invisible
import com.prisalin.navigation.model.bill.BankItemOs
import com.prisalin.navigation.model.bill.CardProfile
import com.prisalin.skeleton.ListShimmerView
import com.redmadrobot.inputmask.MaskedTextChangedListener
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.kotlinandroidextensions.GroupieViewHolder
import com.xwray.groupie.kotlinandroidextensions.Item

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_card_source_inquiry.*
import org.koin.android.ext.android.getKoin

class FragmentCardSourceInquiry : FragmentBase(), CardSourceInquiryView, CardInquiryView,
    CardActionsView, CardManagementView {

    /**
     * originCard is nullable; a non-blank originCardIndex disables swipe-to-refresh and switches
     * the status bar and loading overlay in onResume.
     */
    private val navArgs by navArgs<CardSourceInquiryArgs>()

    /**
     * Fed by the mask listener in onViewCreated with digits only, and exposed to presenters
     * through cardNumberInputs.
     */
    private val cardNumberSubject: PublishSubject<String> = PublishSubject.create()
    private val listAdapter = GroupAdapter<GroupieViewHolder>()
    /**
     * Lazy because getString needs the fragment to be attached, which is not yet true at
     * construction.
     */
    private val errorCardNumber by lazy { getString(R.string.error_card_number_is_not_supported) }
    /**
     * Each presenter and the use case is resolved from Koin on first access, which happens in
     * onCreate when it is added as a lifecycle observer.
     */
    private val presenterSource: PresenterCardSourceInquiry by lazy {
        getKoin().get<PresenterCardSourceInquiry>()
    }
    private val presenterInquiry: PresenterCardInquiry by lazy { getKoin().get<PresenterCardInquiry>() }
    private val cardUseCase: CardUseCase by lazy { getKoin().get<CardUseCase>() }
    private val presenterActions: PresenterCardActions by lazy { getKoin().get<PresenterCardActions>() }

    /**
     * Assigned in onViewCreated; a presenter that reads it before the view exists hits an
     * uninitialized lateinit and throws.
     */
    override lateinit var cardInquiry: Observable<CardCertAndPan>
    override val cardNumberInputs: Observable<String>
        get() = cardNumberSubject

    /**
     * My card management
     */
    override val cardActionSubject: PublishSubject<CardManagementEvent> = PublishSubject.create()

    /**
     * Emits the card the user tapped, as forwarded by onCardTapped.
     */
    override val cardSubject: PublishSubject<CardsItemDomain> = PublishSubject.create<CardsItemDomain>()

    /**
     * Emits the card the user selected, as forwarded by onCardSelected.
     */
    override val cardSelectSubject: PublishSubject<CardsItemDomain> = PublishSubject.create<CardsItemDomain>()

    /**
     * My cards: Edit card alias
     */
    override val aliasEditSubject: PublishSubject<CardsItemDomain> = PublishSubject.create()

    /**
     * My cards: Show card list
     */
    override val cardsSubject: PublishSubject<List<CardsItemDomain>> = PublishSubject.create<List<CardsItemDomain>>()

    override val destinationCardsSubject = PublishSubject.create<List<CardsItemDomain>>()

    override val sourceCardsSubject = PublishSubject.create<List<CardsItemDomain>>()

    /**
     * Null when no origin card was passed in the navigation arguments.
     */
    override val originCardIndex: String?
        get() = navArgs.originCard?.cardIndex


    /**
     * Starts as an empty subject and is reassigned in onViewCreated to the list's scroll-state
     * changes, so subscribers must read it after the view is created.
     */
    override var scrollStates: Observable<Int> = PublishSubject.create<Int>()
    override fun scrollToPosition(position: Int) {
        list_cards.scrollToPosition(infiniteScrollAdapter.calculatePosition(position) + 5)
    }

    /**
     * The button enables only when the presenter allows it and the field holds a complete masked
     * number.
     */
    override fun setAddButtonEnabled(enable: Boolean) {
        // 25 is the length of a fully entered, formatted card number
        button_card_add_inquiry.isEnabled = enable && editText_card_add.text.toString().length == 25
    }

    override fun setButtonLoading(isLoading: Boolean) {
        button_card_add_inquiry.loading = isLoading
    }

    /**
     * Only -2 shows the unsupported-card message; any other code clears the field error. The
     * stored code starts at -1.
     */
    override fun setErrorCode(errorCode: Int) {
        this.errorCode = errorCode
        if (errorCode == -2) text_input_layout_card_add.error = errorCardNumber
        else text_input_layout_card_add.error = null
        if (this.errorCode < 0) {
        }
    }

    /**
     * Fills the vertical saved-card list, which uses its own adapter created in onCreate.
     */
    override fun showCardList(cards: List<CardListItem>) {
        cardAdapter.update(cards)
    }

    /**
     * The banks go to listAdapter, which the RecyclerView shows through the infinite-scroll
     * wrapper rather than directly.
     */
    override fun showBankList(banks: List<Item>) {
        listAdapter.update(banks)
    }


    /**
     * Packs the card profile, a BankItemOs copy of the bank and the timeout under the keys the
     * destination screen reads.
     */
    override fun navigateToAddDestination(bankItem: BanksItemDomain, card: CardsItemDomain, timeout: Long?, step: Boolean) {
        val bundle = bundleOf(
            "param1" to card.toCardProfile(),
            "param2" to BankItemOs(
                bankItem.uid, bankItem.code,
                bankItem.imageId, bankItem.name,
                bankItem.xferCert, bankItem.providerImages,
                bankItem.profileCert, bankItem.cardPrefixes
            ),
            "timeout" to timeout
        )
        // When step is true, the source inquiry fragment is popped off the back stack along with
        // the navigation, so back from the destination does not return here.
        val navOptions = if (step) {
            NavOptions.Builder()
                .setPopUpTo(R.id.fragment_card_add_source_inquiry, true)
                .build()
        } else {
            null
        }
        navigateTo(
            R.id.action_card_add_to_card_add_destination,
            bundle,
            navOptions
        )
    }


    /**
     * Fills a custom layout with the inquired card's bank, holder and number. The expiry views are
     * made invisible, which keeps their space, and the favourite section is removed entirely.
     */
    override fun showConfirmDialog(cardInquiry: CardProfile) {
        // Inflated with a null root because MaterialDialog attaches the view itself through
        // customView.
        val dialogLayout = layoutInflater.inflate(R.layout.layout_card_bank_dialog, null)
        dialogLayout.findViewById<TextView>(R.id.textView_card_bank_name).text = cardInquiry.bankName
        dialogLayout.findViewById<TextView>(R.id.textView_card_bank_holder_name).text = cardInquiry.cardHolder
        dialogLayout.findViewById<TextView>(R.id.textView_card_pan).text = cardInquiry.cardNumber.format()
        dialogLayout.findViewById<TextView>(R.id.textView_card_bank_expire_date).visibility = View.INVISIBLE
        dialogLayout.findViewById<TextView>(R.id.textView_card_bank_expire_date_desc).visibility = View.INVISIBLE
        dialogLayout.findViewById<Group>(R.id.group_card_bank_favorite_section).visibility = View.GONE
        dialogLayout.findViewById<TextView>(R.id.textView_card_add_destination_confirm_desc).text = getString(R.string.confirm_source_card)
        // Tints the card preview with the card's colour range and pattern image.
        dialogLayout.findViewById<View>(R.id.include_card_bank).backgroundPattern(cardInquiry.colorRange, cardInquiry.imageIdPattern)

        val path = cardInquiry.imageId
        cardUseCase.loadImage(path, imageView = dialogLayout.findViewById<ImageView>(R.id.imageView_bank_logo))

        val typeface = ResourcesCompat.getFont(requireContext(), R.font.iran_yekan_reqular_mobile_fa_num)
        // Both typefaces use the same numeric font so digits render consistently in title and
        // content.
        val builder = MaterialDialog.Builder(requireContext())
            .typeface(typeface, typeface)
            .title(getString(R.string.confirm_info))
            .positiveText(getString(R.string.confirm_continue))
            .onPositive { dialog, _ ->
                val cardData = oldState.bankList[oldState.selectedBank]
                // Reads oldState and timeout when the button is pressed, so updateState must have
                // run before; timeout is still null if the LiveData has not delivered yet.
                navigateTo(
                    R.id.action_card_add_to_card_add_destination,
                    bundleOf(
                        "param1" to cardInquiry,
                        "param2" to BankItemOs(
                            cardData.uid, cardData.code,
                            cardData.imageId, cardData.name,
                            cardData.xferCert, cardData.providerImages,
                            cardData.profileCert, cardData.cardPrefixes
                        ),
                        "timeout" to timeout
                    )
                )
            }
            .negativeText(getString(R.string.edit))
            .negativeColor(ContextCompat.getColor(requireContext(), R.color.black_50))
            .positiveColor(ContextCompat.getColor(requireContext(), R.color.primary_light))
            .customView(dialogLayout, false)
        // The negative button has no callback, so choosing edit only closes the dialog and leaves
        // the input as it is.
        builder.show()
    }

    private var errorCode = -1
    /**
     * Set by the presenter through saveCardCertAndPan; the cardInquiry stream reads it on each
     * click, so a click before it is saved throws.
     */
    private lateinit var cardCertAndPan: CardCertAndPan
    override fun saveCardCertAndPan(cardCertAndPan: CardCertAndPan) {
        this.cardCertAndPan = cardCertAndPan
    }

    private lateinit var cardAdapter: GroupAdapter<GroupieViewHolder>
    /**
     * Holds the latest maximum timeout from the presenter's LiveData; null until the first value
     * arrives.
     */
    private var timeout: Long? = null

    /**
     * onCardTapped, onCardSelected and onCardAction only forward adapter events into subjects that
     * the presenters subscribe to.
     */
    override fun onCardTapped(card: CardsItemDomain) {
        cardSubject.onNext(card)
    }

    override fun onCardSelected(card: CardsItemDomain) {
        cardSelectSubject.onNext(card)
    }

    override fun onCardAction(type: CardActionType, index: String) {
        // Tags each action as coming from the SOURCE card list, together with the card index.
        cardActionSubject.onNext(CardManagementEvent(type, index, CardManagementType.SOURCE))
    }

    /**
     * Because the when is used as an expression over the enum, adding a new CardActionType without
     * a branch here stops compilation.
     */
    override fun getOriginName(cardActionType: CardActionType): String {
        return when (cardActionType) {
            CardActionType.REMOVE -> "card-list_origin_delete"
            CardActionType.EDIT -> "card-list_origin_edit"
            CardActionType.UNPIN -> "card-list_origin_unpin"
            CardActionType.PIN -> "card-list_origin_pin"
        }
    }

    /**
     * The sheet shows the card as prefix, six × marks and postfix, e.g. prefix "603799" and
     * postfix "1234" give "603799××××××1234".
     */
    override fun showCardActions(card: CardsItemDomain, actions: ArrayList<CardActionType>) {
        val bottomDialog = BottomSheetDialogCardActions.newInstance(
            card.cardIndex,
            card.bankName,
            card.alias,
            card.imageId,
            "${card.prefix}××××××${card.postfix}",
            BottomSheetDialogCardActions.mapActions(actions, requireContext())
        )
        // Request code 123 with this fragment as target lets the sheet deliver its result back to
        // this fragment.
        bottomDialog.setTargetFragment(this, 123)
        bottomDialog.show(requireFragmentManager(), "dialog")
    }

    /**
     * On confirm, a copy with the new alias is emitted; the passed card object itself is not
     * changed.
     */
    override fun showEditDialog(card: CardsItemDomain) {
        CardManagementDialogs.showEditAliasDialog(requireContext(), card, cardUseCase) {
            aliasEditSubject.onNext(card.copy(alias = it))
        }
    }

    override val backSubject: PublishSubject<Unit> = PublishSubject.create()

    override val eventSubject: Observable<Any> = PublishSubject.create()

    /**
     * The management group and the two header texts are mutually exclusive: showing the group
     * hides both texts, and hiding it shows them.
     */
    override fun setCardManagementVisible(visible: Boolean) {
        requireView().findViewById<Group>(R.id.group_fragment_card_source_inquiry_card_management).visibility =
            if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.text_view_card_source_inquiry_my_pans).visibility =
            if (visible) View.GONE else View.VISIBLE
        requireView().findViewById<TextView>(R.id.text_view_card_source_inquiry_card_mangement).visibility =
            if (visible) View.GONE else View.VISIBLE
    }

    override fun setCardManagementTextVisible(visible: Boolean) {
        requireView().findViewById<Group>(R.id.group_fragment_card_source_inquiry_card_management_text).visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Turning loading on hides the headers, empties the saved-card list and hides management.
     * Turning it off only hides the shimmer and leaves the rest to later calls.
     */
    override fun setLoadingCards(loading: Boolean) {
        requireView().findViewById<ListShimmerView>(R.id.loading_view_inqury_cards).visibility =
            if (loading) View.VISIBLE else View.GONE
        if (loading) {
            requireView().findViewById<TextView>(R.id.text_view_card_source_inquiry_my_pans).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.text_view_card_source_inquiry_card_mangement).visibility = View.GONE
            cardAdapter.clear()
            requireView().findViewById<Group>(R.id.group_fragment_card_source_inquiry_card_management).visibility = View.GONE
        }
    }

    /**
     * Only stops the spinner; starting it is left to the user's swipe gesture.
     */
    override fun setRefreshing(refreshing: Boolean) {
        if (!refreshing)
            requireView().findViewById<SwipeRefreshLayout>(R.id.fragment_main_card_inquiry_swipe_to_refresh).isRefreshing =
                false
    }

    val moreInfoSubject = PublishSubject.create<Unit>()

    override val refreshSubject = PublishSubject.create<Unit>()

    override fun showDestinationCards(destinationCards: List<CardsItemDomain>) {
    }

    override fun showLandingConfig(config: ResponseCardLandingConfigDomain) {
        // With an empty bannerId nothing is loaded, and the banner keeps whatever image it already
        // showed.
        if (config.bannerId.isNotEmpty()) cardUseCase.loadImage(config.bannerId, imageView = image_view_banner)
        toolbar_layout_card_inquiry.title = config.title
        button_more_info_card_source_inquiry.text = config.campaignInfo.title
    }

    /**
     * Falls back to -1 when the fragment has no context.
     */
    override val colorWhite: Int
        get() = context?.getColorCompat(android.R.color.white) ?: -1

    override fun showError(error: Throwable) {
        showErrorDialog(error)
    }

    override fun showCards(cards: List<CardsItemDomain>) {
        cardsSubject.onNext(cards)
    }

    override fun showSourceCards(sourceCards: List<CardsItemDomain>) {
        sourceCardsSubject.onNext(sourceCards)
    }

    override fun showMessage(message: String) {
    }

    override fun showBankNotSupported() {
        showToast(getString(R.string.bank_not_supported))
    }

    override fun hideKeyboard() {
        hideSoftKeyboard()
    }

    private lateinit var oldState: CardSourceInquiryState

    /**
     * Keeps only the latest state; the confirm dialog's positive button reads the bank list and
     * selected index from it.
     */
    override fun updateState(state: CardSourceInquiryState) {
        oldState = state
    }

    private lateinit var infiniteScrollAdapter: InfiniteScrollAdapter<GroupieViewHolder>

    /**
     * Adapters are created here rather than in onViewCreated, so their contents outlive view
     * recreation. The presenters follow the fragment lifecycle, not the view lifecycle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cardAdapter = GroupAdapter()
        // This layout manager is replaced in onViewCreated by the one actually attached to the
        // RecyclerView.
        infiniteScrollAdapter = InfiniteScrollAdapter.wrap(
            listAdapter,
            SmoothLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        )
        lifecycle.addObserver(presenterSource)
        lifecycle.addObserver(presenterInquiry)
        lifecycle.addObserver(presenterActions)
        // System back navigates up directly, while the toolbar home button goes through
        // backSubject.
        setBackPressedHandler {
            findNavController().navigateUp()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(
            R.layout.fragment_card_source_inquiry,
            container, false
        )
    }

    /**
     * Detaches the presenters added in onCreate, so they receive no further lifecycle events.
     */
    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(presenterSource)
        lifecycle.removeObserver(presenterInquiry)
        lifecycle.removeObserver(presenterActions)
    }

    /**
     * Wires the toolbar, app bar behaviour, lists, input mask and click streams. Everything
     * presenters read from the view is set up here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        trackScreen("FragmentCardSourceInquiry")
        if (activity is AppCompatActivity) {
            (activity as AppCompatActivity).let {
                it.setSupportActionBar(requireView().findViewById(R.id.toolbar))
                it.supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_white)
                it.supportActionBar?.setDisplayHomeAsUpEnabled(true)
                it.supportActionBar?.setHomeButtonEnabled(true)
            }
        }
        setHasOptionsMenu(true)
        requireView().findViewById<SwipeRefreshLayout>(R.id.fragment_main_card_inquiry_swipe_to_refresh)
            .setProgressViewOffset(false, 80, 200)
        // When collapsed, the more-info text turns transparent but keeps its layout; expanded or
        // idle restores white.
        requireView().findViewById<AppBarLayout>(R.id.app_bar).addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: AppBarStateChangeListener.State, i: Int) {
                if (state == AppBarStateChangeListener.State.COLLAPSED) {
                    requireView().findViewById<MaterialButton>(R.id.button_more_info_card_source_inquiry)
                        .setTextColor(Color.TRANSPARENT)
                } else if (state == AppBarStateChangeListener.State.EXPANDED || state == AppBarStateChangeListener.State.IDLE) {
                    requireView().findViewById<MaterialButton>(R.id.button_more_info_card_source_inquiry)
                        .setTextColor(Color.WHITE)
                }
                // Swipe-to-refresh is allowed only while the bar is fully expanded and no origin
                // card was given, so scrolling the collapsed content cannot trigger a refresh.
                requireView().findViewById<SwipeRefreshLayout>(R.id.fragment_main_card_inquiry_swipe_to_refresh)
                    .isEnabled = (state == AppBarStateChangeListener.State.EXPANDED && originCardIndex.isNullOrBlank())
            }
        })
        requireView().findViewById<SwipeRefreshLayout>(R.id.fragment_main_card_inquiry_swipe_to_refresh)
            .setOnRefreshListener {
                refreshSubject.onNext(Unit)
            }
        requireView().findViewById<MaterialButton>(R.id.button_more_info_card_source_inquiry)
            .setCompoundDrawablesRelativeWithIntrinsicBounds(
                null, null,
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_info), null
            )

        requireView().findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout_card_inquiry).apply {
            collapsedTitleTypeface = ResourcesCompat.getFont(requireContext(), R.font.iran_yekan_reqular_mobile_fa_num)
            expandedTitleTypeface =
                ResourcesCompat.getFont(requireContext(), R.font.iran_yekan_reqular_mobile_fa_num)
        }

        requireView()
            .findViewById<MaterialButton>(R.id.button_more_info_card_source_inquiry)
            .setOnClickListener {
                moreInfoSubject.onNext(Unit)
            }

        // RxRecyclerView emits the list's scroll-state changes, replacing the placeholder subject.
        scrollStates = RxRecyclerView.scrollStateChanges(requireView().findViewById<RecyclerView>(R.id.list_cards))
        requireView().findViewById<RecyclerView>(R.id.list_cards).adapter = infiniteScrollAdapter
        requireView().findViewById<RecyclerView>(R.id.list_cards).layoutManager =
            SmoothLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // The wrapper gets the same manager instance the list uses; the safe cast yields null if
        // the list holds another type.
        infiniteScrollAdapter.layoutManager = requireView().findViewById<RecyclerView>(R.id.list_cards).layoutManager as? SmoothLinearLayoutManager

        // The debounce emits only after one second with no further taps, so a burst of taps gives
        // one inquiry; map reads cardCertAndPan at that moment.
        cardInquiry = RxView.clicks(requireView().findViewById<ButtonProgress>(R.id.button_card_add_inquiry))
            .debounce(1000, TimeUnit.MILLISECONDS)
            .map { cardCertAndPan }

        // Formats the input as a card number and emits only its digits
        val maskedListener = MaskedTextChangedListener(
            "[0000] - [0000] - [0000] - [0000]",
            requireView().findViewById<EditTextWithClear>(R.id.editText_card_add),
            object : MaskedTextChangedListener.ValueListener {
                // extractedValue holds only the digits, e.g. "1234 - 5678 - 9012 - 3456" yields
                // "1234567890123456".
                override fun onTextChanged(maskFilled: Boolean, extractedValue: String) {
                    cardNumberSubject.onNext(extractedValue)
                }
            }
        )
        requireView().findViewById<EditTextWithClear>(R.id.editText_card_add)
            .addTextChangedListener(maskedListener)

        // The same listener also handles focus changes, which it needs to manage the mask while
        // the field gains or loses focus.
        requireView().findViewById<EditText>(R.id.editText_card_add)
            .onFocusChangeListener = maskedListener

        // The !! throws if the colour state list resource cannot be resolved.
        requireView().findViewById<ButtonProgress>(R.id.button_card_add_inquiry)
            .setBackgroundTint(
                ContextCompat.getColorStateList(
                    requireContext(),
                    R.color.progress_button_color_states
                )!!
            )

        requireView().findViewById<RecyclerView>(R.id.recycler_view_card_add_card_list).layoutManager =
            LinearLayoutManager(context)

        requireView().findViewById<RecyclerView>(R.id.recycler_view_card_add_card_list).adapter =
            cardAdapter

        // Nested scrolling is disabled so the saved-card list scrolls with its parent instead of
        // on its own.
        requireView().findViewById<RecyclerView>(R.id.recycler_view_card_add_card_list).isNestedScrollingEnabled = false
        requireView().findViewById<TextView>(R.id.text_view_card_source_inquiry_card_mangement)
            .setStartDrawable(R.drawable.ic_arrow_left_blue_16)
        requireView().findViewById<TextView>(R.id.text_view_fragment_card_source_inquiry_card_management_link)
            .setStartDrawable(R.drawable.ic_arrow_left_blue_24)

        // Both the header text and the link open card management with the same argument.
        requireView().findViewById<TextView>(R.id.text_view_card_source_inquiry_card_mangement)
            .setOnClickListener {
                navigateTo(R.id.action_card_source_to_card_management, bundleOf("data" to true))
            }

        requireView().findViewById<TextView>(R.id.text_view_fragment_card_source_inquiry_card_management_link)
            .setOnClickListener {
                navigateTo(R.id.action_card_source_to_card_management, bundleOf("data" to true))
            }

        // Focusing the card field collapses the app bar with animation, which keeps the field
        // visible above the keyboard.
        requireView().findViewById<EditTextWithClear>(R.id.editText_card_add).setFocusChange {
            requireView().findViewById<AppBarLayout>(R.id.app_bar).setExpanded(false, true)
        }

        // Observing with viewLifecycleOwner stops updates once the view is destroyed, while the
        // timeout field keeps its last value.
        presenterSource.getMaxTimeout().observe(viewLifecycleOwner, Observer<Long> { timeout = it })
    }

    /**
     * A refresh is requested on every resume, not just the first.
     */
    override fun onResume() {
        super.onResume()
        refreshSubject.onNext(Unit)
        // Without an origin card, the loading overlay is removed and the status bar uses the
        // primary colour. With one, the overlay stays in layout but invisible and the status bar
        // turns white.
        if (originCardIndex.isNullOrBlank()) {
            requireView().findViewById<FrameLayout>(R.id.filled_origin_card_loading)
                .gone()
            setStatusBarColor(R.color.colorPrimary, true, true)
        } else {
            requireView().findViewById<FrameLayout>(R.id.filled_origin_card_loading)
                .invisible()
            setStatusBarColor(
                R.color.white_for_real,
                lightStatusBar = false,
                darkActionBar = false
            )
        }
    }

    /**
     * The home arrow only emits to backSubject; actual navigation happens when onBackClick is
     * called.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            backSubject.onNext(Unit)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackClick() {
        findNavController().navigateUp()
    }

    override fun onEmptyState() {
    }

    override fun onEmptyAction(isStart: Boolean) {
    }

    /**
     * While refreshing, the input and button are disabled. Afterwards the button is enabled only
     * if the field holds 25 characters: 16 digits plus three " - " separators of 3 characters
     * each.
     */
    override fun setLoading4(refreshing: Boolean) {
        requireView().findViewById<ButtonProgress>(R.id.button_card_add_inquiry).loading = refreshing
        requireView().findViewById<ButtonProgress>(R.id.button_card_add_inquiry).isEnabled =
            !refreshing && requireView().findViewById<EditTextWithClear>(R.id.editText_card_add).text
                .toString().length == 25
        requireView().findViewById<TextInputLayout>(R.id.text_input_layout_card_add).isEnabled =
            !refreshing
    }

}
