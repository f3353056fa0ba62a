/*
 * Shows one tab of the card management screen, listing either source or destination cards
 * depending on the CardManagementType that newInstance stores in the arguments. loadTabData reads
 * that type and asks the view model for the matching list. Results come back through view model
 * flows collected in observeFlows, which update the adapter, progress, error view, dialogs and
 * bottom sheets. Tapping an item's more button opens a card actions sheet, and that sheet and the
 * debit card sheets report back through child fragment results, which are forwarded to the view
 * model or trigger a reload. The binding and retry view exist only between onCreateView and
 * onDestroyView, so every view access goes through nullable calls.
 */
package com.prisalin.card_management.ui.tab

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import cardlist.CardsAdapter
import com.afollestad.materialdialogs.MaterialDialog
import com.prisalin.app.android.view.empty.retry.ViewEmptyRetry
import com.prisalin.card_management.R
import com.prisalin.card_management.ui.actions.BottomSheetCardActions
import com.prisalin.card_management.ui.debitcard.BottomSheetAttachDebitCard
import com.prisalin.card_management.ui.debitcard.BottomSheetDetachDebitCard
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.bindingAdapters.setCardBackgroundGradientColor
import com.prisalin.common.extension.hide
import com.prisalin.common.extension.show
import com.prisalin.common.extension.showSnackBar
import com.prisalin.design_system.EditTextWithClear
import com.prisalin.imageloader.LoadWithGlide
import com.prisalin.mini_domain.model.cardManagement.CardActionsType
import com.prisalin.mini_domain.model.cardManagement.CardManagementType
import com.prisalin.navigation.model.card2card.CardNumberC2C
import com.prisalin.navigation.model.cardManagement.CardsItemView
import databinding.FragmentCardManagementTabBinding
import com.prisalin.app.android.FragCardManagementBaseDirections
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import androidx.fragment.app.Fragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FragmentCardManagementTab : FragmentBase(R.layout.fragment_card_management_tab) {

    /**
     * Set in onCreateView and cleared in onDestroyView, so an emission handled while no view
     * exists reaches no views.
     */
    private var binding: FragmentCardManagementTabBinding? = null
    /**
     * Null until loadTabData reads the argument; it is then passed to the adapter, the tracking
     * call and the add-card handler.
     */
    private var cardManagementType: CardManagementType? = null
    /**
     * Created once in onCreate, so it outlives each view; setupRecyclerView attaches it to every
     * new RecyclerView and onDestroyView detaches it.
     */
    private var adapter: CardsAdapter? = null
    /**
     * Inflated from the stub on the first error and reused for later errors; cleared together with
     * the binding.
     */
    private var emptyRetryView: ViewEmptyRetry? = null

    private val viewModel: ViewModelCardManagementTab by viewModel()

    companion object {
        private val TAG = FragmentCardManagementTab::class.java.simpleName

        // Stores the type under the "CardManagementType" key, which loadTabData reads, so the tab
        // kind is kept when the fragment is recreated with its arguments.
        fun newInstance(cardManagementType: CardManagementType): FragmentCardManagementTab {
            return FragmentCardManagementTab().apply {
                arguments = bundleOf("CardManagementType" to cardManagementType)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The lambda reads cardManagementType at click time, so it sees the value loadTabData sets
        // later, although the adapter is built before the arguments are read.
        adapter = CardsAdapter { cardItemView ->
            viewModel.trackMoreButtonClick(cardManagementType)
            showCardActionsSheet(cardManagementType, cardItemView)
        }

        // Started from onCreate, so each collector is set up once for the fragment. Collection
        // only runs from STARTED, which comes after onViewCreated, so the binding is already set
        // when emissions reach the UI.
        observeFlows()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCardManagementTabBinding.inflate(inflater, container, false)
        // binding was assigned on the previous line, so the non-null assertion holds here.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching here lets the adapter, which lives longer than the view, drop the destroyed
        // RecyclerView.
        binding?.recycler?.adapter = null
        emptyRetryView = null
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerView()
        setupClickListeners()
        registerResultListeners()

        // Runs on every view creation, so returning from the back stack reloads the list. The
        // result listeners are registered just before this call.
        loadTabData()
    }

    private fun setupRecyclerView() {
        binding?.recycler?.apply {
            layoutManager = LinearLayoutManager(requireContext())
            setHasFixedSize(true)
            adapter = this@FragmentCardManagementTab.adapter
        }
    }


    /**
     * An empty list shows the empty state and hides the fab; a list of 3 cards hides the empty
     * state and shows the fab.
     */
    private fun updateCards(cards: ArrayList<CardsItemView>) {
        adapter?.setCards(cards, cardManagementType)
        binding?.emptyState?.root?.isVisible = cards.isEmpty()
        binding?.fab?.isVisible = cards.isNotEmpty()
    }

    /**
     * A null message means no error, so only the retry view is hidden. A non-null message first
     * hides the empty state and fab, then shows the retry view.
     */
    private fun showErrorState(message: String?) {
        if (message != null) {
            hideContent()
            showErrorView(message)
        } else {
            hideErrorState()
        }
    }

    private fun hideContent() {
        binding?.emptyState?.root?.hide()
        binding?.fab?.hide()
    }

    // The progress is only shown while the list is empty and the empty state is hidden
    private fun setProgressVisible(isVisible: Boolean) {
        // Once updateCards has shown the empty state for an empty list, a later loading true keeps
        // the progress hidden.
        if (isVisible && adapter?.itemCount == 0 && binding?.emptyState?.root?.isVisible == false) {
            binding?.progress?.show()
        } else {
            binding?.progress?.hide()
        }
    }

    private fun refreshList(updateCardActions: Boolean) {
        // When the flag is false, nothing is refreshed.
        if (updateCardActions) adapter?.refresh()
    }

    private fun hideErrorState() {
        emptyRetryView?.hide()
    }

    private fun setupClickListeners() {
        binding?.emptyState?.emptyAddButton?.setOnClickListener {
            viewModel.onAddCardClicked(cardManagementType)
        }

        binding?.fab?.setOnClickListener {
            viewModel.onAddCardClicked(cardManagementType)
        }
    }


    /**
     * Called only with a non-null message from showErrorState.
     */
    private fun showErrorView(message: String) {
        // The stub is inflated only once; later errors reuse the cached view.
        if (emptyRetryView == null) {
            emptyRetryView = binding?.emptyStub?.inflate() as ViewEmptyRetry
        }
        // The retry action re-runs loadTabData for the same tab type.
        emptyRetryView?.showRetry(message, getString(R.string.retry)) {
            loadTabData()
        }
    }

    private fun showCardActionsSheet(cardManagementType: CardManagementType?, data: CardsItemView) {
        // isItSource is true only on the SOURCE tab. The item is copied, so the list's own item
        // keeps its value.
        BottomSheetCardActions.newInstance(
            data.copy(isItSource = cardManagementType == CardManagementType.SOURCE)
        ).show(childFragmentManager, BottomSheetCardActions.TAG)
    }

    private fun showEditCardDialog(context: Context, data: CardsItemView) {
        // Inflated without a parent because MaterialDialog hosts it as its custom view.
        val view = layoutInflater.inflate(R.layout.bottom_sheet_edit_card, null)
        view.findViewById<EditTextWithClear>(R.id.editTextWithClear_card).setText(data.alias)
        val layoutCardDialog = view.findViewById<ConstraintLayout>(R.id.layout_card_dialog)
        val tvCardNumber = layoutCardDialog.findViewById<TextView>(R.id.textView_cardNumber)
        val tvCardOwnerName = layoutCardDialog.findViewById<TextView>(R.id.textView_cardOwnerName)
        val tvCardName = layoutCardDialog.findViewById<TextView>(R.id.textView_cardName)
        val tvCardExpireDate = layoutCardDialog.findViewById<TextView>(R.id.textView_expireDate)
        val imageViewLogo = layoutCardDialog.findViewById<ImageView>(R.id.imageView_logo)

        tvCardName.text = data.bankName
        tvCardOwnerName.text = data.ownerName
        // The card number is built from the prefix, a fixed masked middle and the postfix before
        // CardNumberC2C formats it.
        tvCardNumber.text = CardNumberC2C(data.prefix + "xxxxxx" + data.postfix)
            .format()
        tvCardExpireDate.text = data.expireDate

        // A null imageId is passed as an empty string.
        LoadWithGlide.loadImage(imageViewLogo, data.imageId ?: "")
        layoutCardDialog.setCardBackgroundGradientColor(data.colorRange, data.imageIdPattern, 16)
        val fontRegular = ResourcesCompat.getFont(context, R.font.regular)
        MaterialDialog.Builder(context)
            .typeface(fontRegular, fontRegular)
            .title(context.getString(R.string.dialog_title_edit_alias))
            .positiveText(context.getString(R.string.dialog_positive_button))
            .onPositive { _, _ ->
                val alias = view.findViewById<EditTextWithClear>(R.id.editTextWithClear_card).text.toString()
                // Sends a copy of the card with only the alias changed; the other fields stay as
                // they were.
                viewModel.updateCardInfo(data.copy(alias = alias))
            }
            .negativeText(context.getString(R.string.dialog_negative_button))
            .negativeColor(ContextCompat.getColor(context, R.color.colorPrimary))
            .positiveColor(ContextCompat.getColor(context, R.color.colorGray4))
            .customView(view, false).show()
    }

    private fun showDeleteCardDialog(data: CardsItemView) {
        // Registered on the parent fragment before navigating, under the same key passed to the
        // destination, so a result arriving later is caught. Any non-null "status" value triggers
        // a reload, whatever its content.
        parentFragment?.setFragmentResultListener("status-main-card-to-card") { _, result ->
            result.getString("status")?.let {
                loadTabData()
            }
        }

        // The navigation action carries the result key and the card's cardIndex.
        findNavController().navigate(
            FragCardManagementBaseDirections.tabsAction("status-main-card-to-card", data.cardIndex)
        )
    }


    private fun loadTabData() {
        // If there are no arguments or the key is missing, nothing loads and cardManagementType
        // keeps its previous value.
        arguments?.let {
            if (!it.containsKey("CardManagementType")) return@let
            val cardType = it["CardManagementType"] as CardManagementType

            this.cardManagementType = cardType

            // Any type other than DESTINATION or SOURCE requests no data.
            when (cardType) {
                CardManagementType.DESTINATION -> viewModel.getCardsDestination()
                CardManagementType.SOURCE -> viewModel.getCardsSource()
                else -> {}
            }
        }
    }

    override fun provideViewModel(): ViewModelBase = viewModel

    private fun observeFlows() {
        // Each flow runs in its own coroutine, so a collector that suspends does not hold up the
        // others. repeatOnLifecycle cancels all of them on stop and restarts them on start.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Null emissions are skipped, so the list already shown is kept.
                viewModel.cardsList.collect { cards ->
                    if (cards != null) updateCards(cards)
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.loading.collect { setProgressVisible(it) }
            }
        }


        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.errorMessage.collect { showErrorState(it) }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Only true triggers a reload; false is ignored.
                viewModel.errorEvents.collect { if (it) loadTabData() }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.updateResults.collect { refreshList(it) }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // requireContext is used while the fragment is STARTED, when it is attached.
                viewModel.editEvents.collect { showEditCardDialog(requireContext(), it) }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.removeEvents.collect { showDeleteCardDialog(it) }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.attachDebitEvents.collect { showAttachDebitCardSheet(it) }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.detachDebitEvents.collect { showDetachDebitCardSheet(it) }
            }
        }
    }

    private fun registerResultListeners() {

        // These keys must match the ones the card actions sheet sets. arg_card_item is read
        // without a check once arg_action_type is present.
        childFragmentManager.setFragmentResultListener("result_card_actions", this) { _, bundle ->
            if (bundle.containsKey("arg_action_type")) {
                val action =
                    bundle.get("arg_action_type") as CardActionsType
                val cardItemView =
                    bundle.get("arg_card_item") as CardsItemView
                viewModel.handleCardAction(action, cardItemView)
            }
        }

        // The snackbar shows only when a message is present, but the tab always reloads so the
        // changed debit card shows up.
        childFragmentManager.setFragmentResultListener("result_attach_debit_card", this) { _, bundle ->
            if (bundle.containsKey("arg_debit_card")) {
                showSnackBar(bundle.get("arg_debit_card") as String, -1)
            }
            loadTabData()
        }

        // Handled the same way as the attach result: an optional snackbar message, then an
        // unconditional reload.
        childFragmentManager.setFragmentResultListener("result_detach_debit_card", this) { _, bundle ->
            if (bundle.containsKey("arg_debit_card")) {
                showSnackBar(bundle.get("arg_debit_card") as String, -1)
            }
            loadTabData()
        }
    }


    /**
     * isItSource is forced to true whichever tab opened the sheet. The sheet is shown under the
     * card actions sheet's tag.
     */
    private fun showAttachDebitCardSheet(data: CardsItemView) {
        BottomSheetAttachDebitCard.newInstance(data.copy(isItSource = true)).show(
            childFragmentManager, BottomSheetCardActions.TAG
        )
    }

    private fun showDetachDebitCardSheet(data: CardsItemView) {
        BottomSheetDetachDebitCard.newInstance(data.copy(isItSource = true)).show(
            childFragmentManager, BottomSheetCardActions.TAG
        )
    }

    // ═══ flag: reload the tab data whenever the flow emits true
    private suspend fun collectFlag(
        fragment: Fragment,
        flow: Flow<Boolean>,
        tab: FragmentCardManagementTab
    ) {
        // Collects the flow into a FlagCollector only while the given fragment is STARTED,
        // restarting after each stop and start.
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            flow.collect(FlagCollector(tab))
        }
    }

    private class FlagCollector(
        private val tab: FragmentCardManagementTab
    ) : FlowCollector<Boolean> {
        override suspend fun emit(flag: Boolean) {
            // False emissions are dropped.
            if (flag)
                tab.loadTabData()
        }
    }

    // ═══ selectedCard: open editing for each non-null emitted card
    private suspend fun collectSelectedCard(
        fragment: Fragment,
        flow: Flow<CardsItemView?>,
        tab: FragmentCardManagementTab
    ) {
        // Collection follows the given fragment's STARTED state in the same way as collectFlag.
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            flow.collect(SelectedCardCollector(tab))
        }
    }

    private class SelectedCardCollector(
        private val tab: FragmentCardManagementTab
    ) : FlowCollector<CardsItemView?> {
        /**
         * Null selections are ignored. A card opens the edit alias dialog using the tab's current
         * context.
         */
        override suspend fun emit(selectedCard: CardsItemView?) {
            selectedCard
                ?.let {
                    val context = tab.requireContext()
                    tab.showEditCardDialog(context, it)
                }
        }
    }

    // ═══ cardItem: pass each non-null emitted card to onDeleteClick
    private suspend fun collectCardItem(
        fragment: Fragment,
        flow: Flow<CardsItemView?>,
        tab: FragmentCardManagementTab
    ) {
        // Collects into a CardItemCollector while the given fragment is STARTED.
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            flow.collect(CardItemCollector(tab))
        }
    }

    private class CardItemCollector(
        private val tab: FragmentCardManagementTab
    ) : FlowCollector<CardsItemView?> {
        /**
         * Each non-null card is passed to showDeleteCardDialog, which navigates and waits for the
         * status result.
         */
        override suspend fun emit(cardsItemView: CardsItemView?) {
            cardsItemView
                ?.let { tab.showDeleteCardDialog(cardsItemView) }
        }
    }

    // ═══ cardDetails: pass each non-null emitted card to onAttachClick
    private class CardDetailsCollector(
        private val tab: FragmentCardManagementTab
    ) : FlowCollector<CardsItemView?> {
        /**
         * Each non-null card opens the attach debit card sheet with isItSource forced to true.
         */
        override suspend fun emit(cardsItemView: CardsItemView?) {
            cardsItemView
                ?.let { tab.showAttachDebitCardSheet(cardsItemView) }
        }
    }
}
