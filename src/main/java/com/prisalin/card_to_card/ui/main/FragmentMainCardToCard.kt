/*
 * Shows the user's saved cards as a horizontally snapping carousel whose first slot is an
 * add-new-card item, plus a next-step button and a two-column grid of repeat transfers, or a
 * banner when there are none. Adapters are built in onCreate, and views, layout managers,
 * observers and result listeners in onViewCreated, in that order, because the observers read the
 * lateinit layout managers. The ViewModel's flows for scroll index, active banks, combined loading
 * and user cards are collected only while the view is STARTED, and each drives one part of the
 * screen. Screens opened from here report back through fragment results, which trigger reloads or
 * further navigation. Every position in the carousel is one ahead of its index in the ViewModel's
 * card list, because of the leading add item.
 */
package com.prisalin.card_to_card.ui.main

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper

import com.prisalin.card_to_card.R
import com.prisalin.card_to_card.databinding.FragmentMainCardToCardBinding
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.extension.showSnackBar
import com.prisalin.common.recyclerviewUtils.viewpager.Infinite.InfiniteScaleLayoutManager
import com.prisalin.common.recyclerviewUtils.viewpager.noneInfinite.NoneInfiniteScaleLayoutManager
import com.prisalin.imageloader.LoadWithGlide
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cardToCard.ResponseCardItemsC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseCardsListC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseRepeatTransActionC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseRepeatTransActionConfigC2CDomain
import com.prisalin.navigation.model.card2card.NavModelBannerRepeatTransAction
import com.prisalin.navigation.model.card2card.NavModelRepeatTransAction
import com.prisalin.navigation.model.card2card.NavModelRepeatTransActionInfo
import com.prisalin.navigation.model.card2card.NavModelRepeatTransActionConfig
import com.prisalin.navigation.model.card2card.NavModelUpdateCard

import com.prisalin.common.utils.autoCleared
import com.prisalin.common.utils.viewBinding

import com.prisalin.app.android.ui.topUp.dpToPx
import extensions.orZero

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import listeners.OnPositionChangedListener

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Screen that lets the user pick the source card for a card-to-card transfer and reach recent
 * repeat transfers.
 */
class FragmentMainCardToCard : FragmentBase(R.layout.fragment_main_card_to_card) {

    private val binding by viewBinding(FragmentMainCardToCardBinding::bind)
    private var cardAdapter by autoCleared<UserCardAdapter>()
    private var repeatTransActionAdapter by autoCleared<RepeatTransActionAdapter>()
    private val navArgs: FragmentMainCardToCardArgs by navArgs()
    /**
     * The ViewModel receives the navigation arguments through Koin parameters, so it knows the
     * destination card index, deep link and launch mode.
     */
    private val viewModel: ViewModelMainCardToCard by viewModel { parametersOf(navArgs) }
    /**
     * Both layout managers are created in setupRecyclerView, so reading them before onViewCreated
     * has run throws.
     */
    lateinit var infiniteUserCardLayoutManager: InfiniteScaleLayoutManager
    lateinit var noneInfiniteUserCardLayoutManager: NoneInfiniteScaleLayoutManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Adapters are made once per fragment instance and are attached again to each new view
        // hierarchy in setupViews and setupRecyclerView.
        initAdapters()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListeners()
        // setupViews must run before observeViewModel, since it creates the layout managers that
        // updateLayoutManager, scrollToCard and currentCardPosition read.
        setupViews()
        observeViewModel()
        registerResultListeners()
    }

    override fun provideViewModel(): ViewModelBase = viewModel

    /**
     * The layout manager is not set here; updateLayoutManager picks one of the two once the card
     * count is known.
     */
    private fun setupRecyclerView() {
        infiniteUserCardLayoutManager = InfiniteScaleLayoutManager(requireContext())
        noneInfiniteUserCardLayoutManager = NoneInfiniteScaleLayoutManager(
            NoneInfiniteScaleLayoutManager.Builder(
                requireContext(), 0
            ).build(
                isReverse = false
            )
        )
        with(binding.userCardsList) {
            setHasFixedSize(true)
            setNestedScrollingEnabled(true)
            setAdapter(cardAdapter)
            // Each reported position change re-evaluates which card is centred and whether the
            // next-step button is enabled.
            addOnScrollListener(OnPositionChangedListener {
                updateNextButtonState()
            })
            // With no item animator, resubmitting the list does not run change animations on the
            // cards.
            itemAnimator = null
            // Posting defers the 2 dp horizontal nudge until the queued message runs, after the
            // current setup code has finished.
            post {
                scrollBy(
                    dpToPx(2).toInt(),
                    0
                )
            }
        }
        // Snaps the carousel so one card settles in place after a fling.
        PagerSnapHelper().attachToRecyclerView(binding.userCardsList)
    }

    /**
     * Plain toolbar shown before active banks load; configureSuccessToolbar may replace it later.
     */
    private fun setupFirstToolbar() {
        setupToolbar(
            binding.toolbarContainer.findViewById<Toolbar>(R.id.toolbar),
            title = getString(R.string.card_to_card_title),
            navigationIcon = R.drawable.ic_back,
            onNavigationClick = { viewModel.navigateBack() }
        )
    }

    private fun initAdapters() {
        // Each card view carries its ResponseCardItemsC2CDomain in its tag, which both listeners
        // cast back. The edit and delete result keys passed to launchNavigateToEditCard are the
        // same keys registered in registerResultListeners.
        cardAdapter = UserCardAdapter(
            onCardEditListener = { view ->
                val userCard = view.tag as ResponseCardItemsC2CDomain
                val dialogTitle = resources.getString(R.string.shaparak_message)
                viewModel.launchNavigateToEditCard(
                    description = dialogTitle,
                    item = userCard,
                    editCallBack = "status-edit-main-card-to-card",
                    deleteCallBack = "status-main-card-to-card-delete-source-card"
                )
            },
            onCardClickListener = { view ->
                val userCard = view.tag as ResponseCardItemsC2CDomain
                if (userCard.expired == true) {
                    // Expiry is checked first, so an expired card opens the expiration dialog even
                    // when its bank is inactive.
                    viewModel.launchNavigateToDialogExpirationDate(
                        cardItem = view.tag as ResponseCardItemsC2CDomain,
                        isAddCard = false
                    )
                } else if (userCard.activeBank == false) {
                    // Only an explicit false counts as inactive; the synthetic add item has
                    // activeBank null, so it falls through to the next branch.
                    viewModel.navigateToBankBadgeMessage(userCard.bankBadgeMessage)
                } else if (userCard.isAddNewCard == true) {
                    // Reached by the add-new-card item that bindCardsList inserts at position 0.
                    viewModel.navigateToCardSelection()
                } else {
                    // Any other card becomes the chosen source card.
                    viewModel.onCurrentItemSelected(currentItem = userCard)
                }
            }
        )
        // Tapping a repeat transfer navigates only when the repeat-transaction config has already
        // loaded; otherwise the tap does nothing. The edit action asks the ViewModel for that
        // transfer's profile instead.
        repeatTransActionAdapter = RepeatTransActionAdapter(
            onClickListener = { view ->
                val repeatTrans = view.tag as ResponseRepeatTransActionC2CDomain
                viewModel.getRepeatTransConfig().value.data?.toNavModel()?.run {
                    // Passes the tapped transfer and the loaded config, both mapped to navigation
                    // models.
                    viewModel.navigateToRepeatTransaction(
                        repeatTransAction = repeatTrans.toNavModelRepeatTransAction(),
                        navModelRepeatTransActionConfig = this
                    )
                }
            },
            onClickEditListener = { view ->
                val repeatTrans = view.tag as ResponseRepeatTransActionC2CDomain
                viewModel.launchGetRepeatTransactionProfile(data = repeatTrans)
            }
        )
    }

    /**
     * Swaps the empty-state banner for the grid of repeat transfers.
     */
    private fun showTransactionsList() {
        with(binding) {
            viewEmptyRepeatTransactions.root.isVisible = false
            listTransactions.isVisible = true
            titleTransactions.isVisible = true
        }
    }

    /**
     * While loading, the carousel, next button and whole repeat-transfer area are hidden behind
     * the progress bar. The add-new-card button is hidden in both states; only
     * updateNextButtonState shows it again.
     */
    private fun showLoadingState(isLoading: Boolean) {
        with(binding) {
            userCardsList.isVisible = !isLoading
            addNewCard.isVisible = false
            nextStep.isVisible = !isLoading
            progressBar.isVisible = isLoading
        }
        // Transaction views are hidden only on entering loading; on leaving it,
        // updateRepeatTransActions decides which of the grid or banner to show.
        if (isLoading) {
            with(binding) {
                titleTransactions.isVisible = !isLoading
                viewEmptyRepeatTransactions.root.isVisible = !isLoading
                listTransactions.isVisible = !isLoading
            }
        }
        if (!isLoading) {
            updateRepeatTransActions()
        }
    }

    /**
     * Picks the looping layout manager only for lists of more than two items, add item included.
     */
    private fun updateLayoutManager(cards: List<ResponseCardItemsC2CDomain>?) {
        when {
            // For example, two real cards give a corrected list of 3 and the infinite manager,
            // while one card gives 2 and the non-infinite one. This matches the size > 1 test on
            // the raw list in currentCardPosition and scrollToCard.
            cards?.size.orZero() > 2 -> {
                binding.userCardsList.layoutManager = infiniteUserCardLayoutManager
            }

            else -> {
                binding.userCardsList.layoutManager = noneInfiniteUserCardLayoutManager
            }
        }
    }

    /**
     * Does nothing until user cards have loaded.
     */
    private fun updateNextButtonState() {
        val currentPosition = currentCardPosition
        val state = viewModel.getUserCards().value.data
        if (state != null) {
            // Position 0 holds the add-new-card item
            if (currentPosition == 0) {
                // Position 0 is the add item, and next-step from there opens card selection. The
                // add button is made INVISIBLE rather than GONE, so it keeps its layout space.
                binding.nextStep.isEnabled = true
                binding.addNewCard.visibility = View.INVISIBLE
            } else {
                binding.addNewCard.visibility = View.VISIBLE
                // Maps the carousel position to the raw list index; position 3 reads card index 2.
                // If responseCardC2CS is null, card is null and the button keeps its previous
                // state.
                val card = state.responseCardC2CS?.get(currentPosition.orZero().minus(1))
                if (card != null) {
                    // A card whose activeBank is null or false disables next-step, so its click
                    // handler never runs for such a card.
                    binding.nextStep.isEnabled = card.activeBank ?: false
                }
            }
        }
    }

    /**
     * Fills the empty-state view from the config's banner and hides the grid.
     */
    private fun showRepeatTransActionBanner(repeatTransActionConfig: ResponseRepeatTransActionConfigC2CDomain) {
        val banner = repeatTransActionConfig.banner
        binding.apply {
            viewEmptyRepeatTransactions.title.text = banner.title
            viewEmptyRepeatTransactions.description.text = banner.description
            titleTransactions.isVisible = true
            viewEmptyRepeatTransactions.root.isVisible = true
            listTransactions.isVisible = false
            // A null image id is passed to the loader as an empty string.
            LoadWithGlide.loadImage(viewEmptyRepeatTransactions.image, banner.imageId ?: "")
        }
    }

    /**
     * Repeat transfers are shown only on the default entry. They are skipped when a destination
     * card index was passed or the screen was opened from an activity.
     */
    private fun updateRepeatTransActions() {
        if (navArgs.destinationCardIndex == null && !navArgs.isOpenedFromActivity) {
            // A null or empty recommendations list shows the banner, and then only if the config
            // has loaded.
            if (viewModel.getRepeatTransList().value.data?.recommendations
                    .isNullOrEmpty()
            ) {
                viewModel.getRepeatTransConfig().value.data?.let {
                    showRepeatTransActionBanner(it)
                }
            } else {
                // Uses the current flow values, so the result depends on both repeat-transfer
                // requests having completed when loading ends.
                repeatTransActionAdapter.submitList(
                    viewModel.getRepeatTransList().value.data?.recommendations
                )
                showTransactionsList()
            }
        }
    }

    /**
     * The empty-state image is requested on every call, whether the view is being shown or hidden.
     */
    private fun showRetryView(isVisible: Boolean) {
        binding.retryView.apply {
            this.isVisible = isVisible
            showEmptyStateImage()
        }
    }

    /**
     * Each collector runs in its own coroutine, so a slow collector does not hold up the others.
     * repeatOnLifecycle cancels the collectors when the view drops below STARTED and restarts them
     * when it returns.
     */
    private fun observeViewModel() {
        with(viewModel) {
            viewLifecycleOwner.lifecycleScope.launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    getScrollIndex().collect { data ->
                        scrollToCard(data)
                        // Waits 500 ms after scrolling before the button state is recomputed,
                        // giving the scroll time to move the list first.
                        delay(500L)
                        updateNextButtonState()
                    }
                }
            }
            viewLifecycleOwner.lifecycleScope.launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // Success with data swaps in the full toolbar; an error with a non-null error
                    // shows the retry view. Loading is handled through getLoadingCombined instead.
                    getActiveBanks().collect {
                        when (it.status) {
                            Resource.Status.SUCCESS -> {
                                if (it.data != null) {
                                    configureSuccessToolbar()
                                }
                            }

                            Resource.Status.ERROR -> {
                                if (it.error != null) {
                                    showRetryView(true)
                                }
                            }

                            else -> {}
                        }
                    }
                }
            }
            viewLifecycleOwner.lifecycleScope.launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // Every emission re-runs showLoadingState, which also refreshes the
                    // repeat-transfer area each time loading ends.
                    getLoadingCombined().collect {
                        showLoadingState(it)
                    }
                }
            }
            viewLifecycleOwner.lifecycleScope.launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // Runs on every successful emission, including after reloadUserCards. The list
                    // is rebuilt, and the destination lookup below is triggered again each time.
                    getUserCards().collect {
                        when (it.status) {
                            Resource.Status.SUCCESS -> {
                                val data = it.data
                                if (data != null) {
                                    bindCardsList(data = data)
                                    // From an activity, the destination card index goes to the
                                    // expiry search. Otherwise the ViewModel navigates to that
                                    // destination, and the current canNavigate value decides
                                    // addToFavorite.
                                    if (navArgs.isOpenedFromActivity) {
                                        viewModel.launchSearchCardNumberIsExpire(navArgs.destinationCardIndex)
                                    } else {
                                        viewModel.launchNavigateToDestinationCardByIndex(
                                            navModelCardProfile = navArgs.destinationCardIndex,
                                            addToFavorite = viewModel.getCanNavigate().value
                                        )
                                    }
                                }
                            }

                            Resource.Status.ERROR -> {
                                if (it.error != null) {
                                    showRetryView(true)
                                }
                            }

                            else -> {}
                        }
                    }
                }
            }
        }
    }

    /**
     * The retry action re-requests active banks and repeat transfers; user cards are not reloaded
     * from here.
     */
    private fun setupClickListeners() {
        binding.retryView.apply {
            showRetry(
                retryTitle = getString(R.string.error_connecting_to_server),
                retryButtonText = getString(R.string.retry)
            ) {
                showRetryView(isVisible = false)
                // The card index from the deep link, if any, is sent again so the same card can be
                // preselected.
                viewModel.launchGetActiveBanks(selectedCardIndex = navArgs.deepLink?.cardInfo?.cardIndex)
                viewModel.launchGetRepeatTransactionsAndConfig()
            }
        }

        // The retry view starts hidden until an error arrives.
        showRetryView(isVisible = false)

        // Mirrors the card tap handler but has no inactive-bank branch. Inactive cards are already
        // excluded because updateNextButtonState disables this button for them.
        binding.nextStep.setOnClickListener {
            val state = viewModel.getUserCards().value.data
            if (state != null) {
                if (currentCardPosition == 0) {
                    viewModel.navigateToCardSelection()
                } else {
                    // Position minus one maps back to the raw list, as in updateNextButtonState.
                    state.responseCardC2CS?.get(currentCardPosition - 1)
                        ?.let { card ->
                            if (card.expired == true) {
                                // An expired card opens the expiration dialog instead of being
                                // selected.
                                viewModel.launchNavigateToDialogExpirationDate(
                                    cardItem = card,
                                    isAddCard = false
                                )
                            } else {
                                viewModel.onCurrentItemSelected(currentItem = card)
                            }
                        }
                }
            }
        }
        // Offers the same action as the carousel's add item.
        binding.addNewCard.setOnClickListener {
            viewModel.navigateToCardSelection()
        }
    }

    /**
     * Registered on the fragment, so results delivered while this screen is in the back stack are
     * handled when it returns.
     */
    private fun registerResultListeners() {
        // Runs only when a status string is present. It pops everything above this screen but
        // keeps it, then reloads cards and repeat transfers.
        setFragmentResultListener("status-edit-main-card-to-card") { _, data ->
            data.getString("status")?.run {
                findNavController().popBackStack(R.id.fragmentMainCardToCard, false)
                viewModel.reloadUserCards()
                viewModel.launchGetRepeatTransactionsAndConfig()
            }
        }

        setFragmentResultListener("status-main-card-to-card-delete-source-card") { _, data ->
            data.getString("status")?.run {
                showSnackBar(
                    snackBarText = getString(R.string.delete_card_success),
                    duration = 4000,
                    view = binding.root
                )
                findNavController().popBackStack(R.id.fragmentMainCardToCard, false)
                viewModel.reloadUserCards()
                viewModel.launchGetRepeatTransactionsAndConfig()
            }
        }

        // Deleting a destination card affects only repeat transfers, so the user cards are not
        // reloaded.
        setFragmentResultListener("status-main-card-to-card-delete-destination-card") { _, data ->
            data.getString("status")?.run {
                viewModel.launchGetRepeatTransactionsAndConfig()
            }
        }

        // getBoolean yields false when the key is missing, so an absent status causes no reload.
        setFragmentResultListener("status-edit-repeat-trans-action-result") { _, data ->
            data.getBoolean("status").run {
                if (this) {
                    findNavController().popBackStack(R.id.fragmentMainCardToCard, false)
                    viewModel.reloadUserCards()
                    viewModel.launchGetRepeatTransactionsAndConfig()
                }
            }
        }

        // A newly saved source card needs only the card list refreshed.
        setFragmentResultListener("status-save-new-card-source") { _, data ->
            data.getBoolean("status").run {
                if (this) {
                    viewModel.reloadUserCards()
                }
            }
        }

        // A returned NavModelUpdateCard from the expiration dialog leads on to the edit-name
        // screen, with the same dialog title used for card editing.
        setFragmentResultListener("expiration_date") { requestKey, result ->
            val expirationDate =
                result.getParcelable<NavModelUpdateCard>("expiration_date")
            if (expirationDate != null) {
                val dialogTitle = resources.getString(R.string.shaparak_message)
                viewModel.navigateToEditNameCard(expirationDate, dialogTitle)
            }
        }

        // Passes the dialog's boolean to the ViewModel's navigation flag; a missing key passes
        // false.
        setFragmentResultListener("isFirstTimeOpenExpirationDateDialog") { requestKey, result ->
            result.getBoolean("isFirstTimeOpenExpirationDateDialog").apply {
                viewModel.setNavigationEnabled(this)
            }
        }
    }

    /**
     * A null card list stays null, so the adapter is cleared and no scroll is requested.
     */
    private fun bindCardsList(data: ResponseCardsListC2CDomain) {
        // The first item stands for adding a new card
        val correctedList: MutableList<ResponseCardItemsC2CDomain>? =
            data.responseCardC2CS?.toMutableList()?.apply {
                // The add item borrows the default card's image and colour range so it matches the
                // other cards.
                add(
                    index = 0,
                    element = ResponseCardItemsC2CDomain(
                        isAddNewCard = true,
                        imageId = data.defaultCard?.imageId,
                        colorRange = data.defaultCard?.colorRange
                    )
                )
            }

        // The layout manager must be chosen before the list is submitted, so the items are laid
        // out by the right manager.
        updateLayoutManager(correctedList)

        cardAdapter.submitList(correctedList)
        // A non-null list always holds the add item, so this holds whenever cards were returned.
        // Index 1 is the first real card.
        if (correctedList?.size.orZero() >= 1) {
            viewModel.scrollToIndex(1)
        }
    }

    /**
     * When opened from an activity, the toolbar gets no right action; otherwise it gets an action
     * icon that follows the toolbar-button direction.
     */
    private fun configureSuccessToolbar() {
        if (navArgs.isOpenedFromActivity) {
            setupToolbar(
                binding.toolbarContainer.findViewById<Toolbar>(R.id.toolbar),
                title = getString(R.string.card_to_card_title),
                navigationIcon = R.drawable.ic_back,
                onNavigationClick = { viewModel.navigateBack() }
            )
        } else {
            setupToolbar(
                binding.toolbarContainer.findViewById<Toolbar>(R.id.toolbar),
                getString(R.string.card_to_card_title),
                navigationIcon = R.drawable.ic_back,
                onNavigationClick = { viewModel.navigateBack() },
                rightActionImageRes = R.drawable.ic_toolbar_action,
                onRightActionClick = {
                    viewModel.navigateDirections(
                        FragmentMainCardToCardDirections.actionToolbarButton()
                    )
                }
            )
        }
    }

    /**
     * Reads the centred position from whichever manager updateLayoutManager chose. A raw list size
     * above one corresponds to the corrected size above two used there.
     */
    private val currentCardPosition: Int
        get() = when {
            viewModel.getUserCards().value.data?.responseCardC2CS?.size.orZero() > 1 -> infiniteUserCardLayoutManager.currentPosition
            else -> noneInfiniteUserCardLayoutManager.getCurrentPosition()
        }

    /**
     * The safe casts make the scroll a no-op if the attached manager is not the expected type.
     */
    private fun scrollToCard(index: Int) {
        when {
            viewModel.getUserCards().value.data?.responseCardC2CS?.size.orZero() > 1 -> {
                val layoutManager =
                    binding.userCardsList.layoutManager as? InfiniteScaleLayoutManager
                // In the looping carousel the jump is immediate.
                layoutManager?.scrollToPosition(index)
            }

            else -> {
                val layoutManager =
                    binding.userCardsList.layoutManager as? NoneInfiniteScaleLayoutManager
                // The non-looping carousel animates to the index, using a new empty
                // RecyclerView.State.
                layoutManager?.smoothScrollToPosition(
                    binding.userCardsList,
                    RecyclerView.State(),
                    index
                )
            }
        }
    }

    /**
     * Runs after setupClickListeners, so the retry image is set on a view whose retry action is
     * already configured.
     */
    private fun setupViews() {
        setupFirstToolbar()
        binding.apply {
            retryView.setImage(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.ic_retry_error, null
                )
            )

            listTransactions.apply {
                adapter = repeatTransActionAdapter
                setNestedScrollingEnabled(false)
                // Repeat transfers sit two per row, and their list does not take part in nested
                // scrolling.
                layoutManager = GridLayoutManager(requireContext(), 2)
            }

            // Next-step starts enabled until the first card position is evaluated.
            nextStep.isEnabled = true
        }
        // Called last, so the adapter attached to the carousel is the one initAdapters created.
        setupRecyclerView()
    }

    /**
     * Maps the loaded config to the navigation model, copying the banner's title, description and
     * image id and passing the icons through unchanged.
     */
    fun ResponseRepeatTransActionConfigC2CDomain.toNavModel() =
        NavModelRepeatTransActionConfig(
            banner = NavModelBannerRepeatTransAction(
                description = banner.description,
                imageId = banner.imageId,
                title = banner.title
            ),
            icons = icons
        )

    /** The repeat transfer as its options screen takes it. */
    private fun ResponseRepeatTransActionC2CDomain.toNavModelRepeatTransAction() = NavModelRepeatTransAction(
        color, id, imageId, info?.map { NavModelRepeatTransActionInfo(it.label, it.value) }, pinned, subTitle, title
    )

}
