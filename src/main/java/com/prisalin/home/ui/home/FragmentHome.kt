/*
 * Builds the home screen from three lists (features, banners and a card carousel) fed by
 * ViewModelHome, and sends clicks, scrolling and app-bar movement back to that view model. When
 * the view is created it reads one-shot navigation requests in a fixed order: a session flag, a
 * "tab" argument, deeplink extras on the activity intent, and a nav arg. It turns them into
 * bottom-navigation selections or navigation calls, removing each request so it is not replayed.
 * The binding and adapters are set up in onCreateView, listeners and observers in onViewCreated,
 * and all of them are released in onDestroyView.
 */
package com.prisalin.home.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import resources.HomeLoadingState
import resources.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.base.collectFlow
import com.prisalin.common.extension.setVisible
import com.prisalin.common.extension.show
import com.prisalin.common.recyclerviewUtils.viewpager.Infinite.InfiniteScaleLayoutManager
import com.prisalin.common.view.AppBarStateChangeListener
import com.prisalin.home.ui.home.card.HomeCardPackAdapter
import com.prisalin.home.ui.views.AdapterAppFeature
import com.prisalin.home.ui.views.AdapterHomeBanners
import com.prisalin.insider.InsiderWrapper
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.home.AppFeatureDomain
import com.prisalin.mini_domain.model.home.FeatureActionType
import com.prisalin.mini_domain.model.home.ResponseHomeCardsDomain
import com.prisalin.mini_domain.model.home.ResponseInAppMessageDomain
import com.prisalin.common.utils.Event
import utils.DefaultObserver
import utils.onScrollDistanceReached
import databinding.FragmentHomeBinding
import com.prisalin.app.android.ui.topUp.dpToPx
import deeplink.DeepLinkResolver
import listeners.ScrollStateListener
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import insidermodel.ActivationResult
import insidermodel.InsiderEvent2
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import events.ResultEvent
import store.SessionStore
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs

class FragmentHome : FragmentBase() {

    /**
     * Set in onCreateView and cleared in onDestroyView; every access goes through ?. so calls that
     * arrive with no view do nothing.
     */
    private var binding: FragmentHomeBinding? = null
    /**
     * True only while a bottom-nav slide animation is running: its start action sets it and its
     * end action clears it, whatever the direction.
     */
    private var navHidden = false

    override fun provideViewModel(): ViewModelBase = viewModel

    private val viewModel: ViewModelHome by viewModel()
    private val navArgs: FragmentHomeArgs by navArgs()
    /**
     * The adapters are fragment fields and outlive each view, which is why onDestroyView detaches
     * them from the RecyclerViews.
     */
    private val appFeatureAdapter: AdapterAppFeature by inject()
    private val bannersAdapter: AdapterHomeBanners by inject()
    private val cardPackAdapter: HomeCardPackAdapter by inject()
    private val sessionStore: SessionStore by inject()
    private val deepLinkResolver: DeepLinkResolver by inject()

    /**
     * Lets the showTransactionTab nav arg act at most once per fragment instance, although
     * onViewCreated runs again for every new view.
     */
    private val refreshTriggered = AtomicBoolean()

    // The bottom navigation lives in the view of the grandparent fragment.
    private val bottomNav: BottomNavigationView?
        get() = parentFragment
            ?.parentFragment
            ?.view
            ?.findViewById<BottomNavigationView?>(R.id.bottomNavigation)


    /**
     * Every observer is tied to viewLifecycleOwner, so they are removed with the view, and a
     * recreated view registers a fresh set.
     */
    private fun bindObservables() {
        // The lists the layout's bindings handed to the adapters: home's features, banners, cards.
        viewModel.appFeatures.observe(viewLifecycleOwner) { appFeatureAdapter.submitList(it.data?.activeFeatures) }
        viewModel.banners.observe(viewLifecycleOwner) { bannersAdapter.submitList(it.data?.banners) }
        viewModel.homeCards.observe(viewLifecycleOwner) { cardPackAdapter.submitList(it) }
        viewModel.walletCards.observe(viewLifecycleOwner) {
            trackWalletValue(it)
        }
        viewModel.statefulBadge.observe(viewLifecycleOwner, DefaultObserver())
        viewModel.isHomePageLoaded.observe(viewLifecycleOwner) {
            updateBottomNavVisibility(it)
        }
        viewModel.scrollToCard.observe(viewLifecycleOwner) {
            scrollCarouselTo(it)
        }
        // Feature actions come as a Flow rather than LiveData, so they are collected in a
        // coroutine instead of observed.
        observeHomeFeatureActions()
        viewModel.inAppMessage.observe(viewLifecycleOwner) {
            updateInAppBadge(it)
        }
        viewModel.readInAppMessage.observe(viewLifecycleOwner, DefaultObserver())
    }

    /**
     * repeatOnLifecycle starts collecting each time the view reaches STARTED and cancels on STOP,
     * so actions are only handled while the screen is visible. Each handled action selects a
     * bottom-nav tab the way a tap would; any other action type is ignored here.
     */
    private fun observeHomeFeatureActions() {
        val featureActionFlow = viewModel.featureActions

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                featureActionFlow.collect { featureAction ->
                    when (featureAction) {
                        FeatureActionType.NAV_TRANSACTIONS -> {
                            bottomNav?.setSelectedItemId(R.id.nav_graph_transactions)
                        }
                        // Two action types lead to the same scanner tab.
                        FeatureActionType.NAV_BARCODE_READER,
                        FeatureActionType.MINIAPP_TAXI_PAYMENT -> bottomNav?.setSelectedItemId(R.id.barcodeScanner)

                        FeatureActionType.NAV_FESTIVAL,
                        FeatureActionType.FESTIVAL -> bottomNav?.setSelectedItemId(R.id.payClubTab)

                        FeatureActionType.NAV_STORE -> bottomNav?.setSelectedItemId(R.id.storeTab)

                        else -> Unit
                    }
                }
            }
        }
    }

    /**
     * A null value is treated like false.
     */
    private fun updateBottomNavVisibility(isVisible: Boolean?) {
        if (isVisible == true) {
            bottomNav?.show()
        } else {
            bottomNav?.setVisible()
        }
    }

    /**
     * A null from getContentIfNotHandled ends the call. If the cards list uses another layout
     * manager, the as? cast yields null and nothing scrolls.
     */
    private fun scrollCarouselTo(event: Event<Int>) {
        val position = event.getContentIfNotHandled() ?: return
        val layoutManager = binding?.cardsRecycler?.layoutManager as? InfiniteScaleLayoutManager
        layoutManager?.smoothScrollToItem(binding?.cardsRecycler, position)
    }

    private fun updateInAppBadge(resource: Resource<ResponseInAppMessageDomain>) {
        val message = resource.data ?: return
        binding?.inAppBadge?.setBadgeVisible(message.showBadge)
    }

    /**
     * Reads the first card's main value; if there are no cards or any link in the chain is null,
     * "wallet_value" is sent as "". This login call repeats on every walletCards emission.
     */
    private fun trackWalletValue(resource: Resource<ResponseHomeCardsDomain>) {
        val walletValue = resource.data?.data?.firstOrNull()?.card?.mainValue?.value

        val credit = mapOf(
            "wallet_value" to (walletValue ?: "")
        )
        InsiderWrapper.login(
            requireContext(),
            InsiderEvent2(
                ActivationResult(
                    additionalCustomerAttributes = credit
                )
            )
        )
    }

    /**
     * Each tab branch removes "tab" before selecting, so a recreated view does not select the tab
     * again. An unknown or missing value matches no branch and still falls through to the deeplink
     * step.
     */
    private fun handleTabArguments() {
        when (arguments?.getString("tab")) {
            "transaction" -> {
                arguments?.remove("tab")
                bottomNav?.setSelectedItemId(R.id.nav_graph_transactions)
            }

            "payClub" -> {
                arguments?.remove("tab")
                bottomNav?.setSelectedItemId(R.id.payClubTab)
            }

            "qr", "barcode" -> {
                // This must come before the removal, since after it getString("tab") returns null.
                if (arguments?.getString("tab") == "barcode") {
                    sessionStore.put("barcode", true)
                }
                arguments?.remove("tab")
                bottomNav?.setSelectedItemId(R.id.barcodeScanner)
            }

            "store" -> {
                arguments?.remove("tab")
                // Only "tab" was removed above; "isBnpl" is a separate key and is still readable
                // here.
                if (arguments?.getString("isBnpl") == "bnpl") {
                    sessionStore.put("bnpl", true)
                }
                bottomNav?.setSelectedItemId(R.id.storeTab)
            }
        }

        // With no activity or no extras, only the tab handling above takes effect.
        val intent = activity?.intent ?: return
        val extras = intent.extras ?: return

        // Without a "deeplink" bundle, build one from the plain extras.
        val deeplinkBundle = extras.getBundle("deeplink") ?: bundleOf(
            "destination" to extras.getString("destination"),
            "payload" to extras.getString("payload")
        )

        // When the resolver gives null, the extras stay on the intent untouched.
        val result = deepLinkResolver.resolve(deeplinkBundle) ?: return

        // The extras are cleared only after a successful resolve, so the same deeplink is not
        // navigated again when the view is recreated.
        activity?.intent?.apply {
            removeExtra("deeplink")
            removeExtra("destination")
            removeExtra("payload")
        }

        // When args carry "isSettingFeature", the resolved destination id is stored as
        // "setting_feature" and navigation goes to settingFeature instead. Null args make
        // containsKey return null, which is not true, so they take the else branch.
        if (result.args?.containsKey("isSettingFeature") == true) {
            result.args?.putInt("setting_feature", result.destination)
            findNavController().navigate(R.id.settingFeature, result.args)
        } else {
            findNavController().navigate(result.destination, result.args)
        }
    }

    private fun setupAppBarListener() {
        // a touch on the bar doesn't drag it, so that a vertical drag on a section turns its cards
        (binding?.appBar?.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior = AppBarLayout.Behavior().apply {
            setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
                override fun canDrag(appBarLayout: AppBarLayout) = false
            })
        }
        binding?.appBar?.addOnOffsetChangedListener(object :
            AppBarStateChangeListener() {
            override fun onStateChanged(
                appBarLayout: AppBarLayout,
                state: AppBarStateChangeListener.State,
                i: Int
            ) {
                super.onStateChanged(
                    appBarLayout,
                    state,
                    i
                )
                // Posting defers the view model updates to a later turn of the UI message queue
                // instead of running them inside the offset callback.
                binding?.appBar?.post {
                    val progress = when (state) {
                        AppBarStateChangeListener.State.IDLE -> {
                            // The offset is divided by the full scroll range. Example: range 400
                            // and offset -100 give 1 - 2 * 0.25 = 0.5; offset -200 gives 0, and
                            // offset -300 gives -0.5.
                            1f - 2f * abs(i / appBarLayout.totalScrollRange.toFloat())
                        }

                        AppBarStateChangeListener.State.COLLAPSED -> 0f
                        AppBarStateChangeListener.State.EXPANDED -> 1f
                    }
                    // The raw offset goes to the view model as a float, separately from the
                    // computed progress.
                    viewModel.onBottomBarProgress(i.toFloat())
                    viewModel.onSheetSlide(progress)
                }
            }
        })
    }

    /**
     * Runs from onCreateView, so adapters and listeners exist before onViewCreated starts
     * observing data.
     */
    private fun configureRecyclerViews() {
        binding?.featuresRecycler?.apply {
            setHasFixedSize(true)
        }
        binding?.bannersRecycler?.apply {
            setHasFixedSize(true)
        }
        binding?.cardsRecycler?.apply {
            setHasFixedSize(true)
        }

        binding?.featuresRecycler?.adapter = appFeatureAdapter
        appFeatureAdapter.setOnItemClick { appFeatures, _ ->
            viewModel.onFeatureClicked(appFeatures)
        }

        // The badge opens the in-app message (the texts are the fallbacks for what the server leaves out).
        binding?.inAppBadge?.setOnClickListener {
            viewModel.showInAppMessage(
                getString(R.string.home_in_app_message_title),
                getString(R.string.home_in_app_message_text),
                getString(R.string.home_in_app_message_button)
            )
        }

        binding?.bannersRecycler?.adapter = bannersAdapter
        bannersAdapter.setOnItemClick { banners, _ ->
            viewModel.onBannerClicked(banners)
        }

        // Page scroll callbacks from the layout manager go straight to the view model.
        val cardLayoutManager =
            InfiniteScaleLayoutManager(context).apply {
                setOnPageScrollListener {
                    viewModel.onPageScrolled(it)
                }
            }
        binding?.cardsRecycler?.apply {
            layoutManager = cardLayoutManager
            adapter = cardPackAdapter
            // On each scroll-state change, the view model gets the layout manager's current
            // position and the adapter's center position for it.
            addOnScrollListener(ScrollStateListener { _ ->
                val firstCompletelyVisibleItemPosition =
                    cardLayoutManager.currentPosition
                viewModel.selectCard(
                    firstCompletelyVisibleItemPosition, cardPackAdapter.getCenterPosition(firstCompletelyVisibleItemPosition)
                )
            })
            // With no item animator, list updates apply at once and run no change animations on
            // the carousel.
            itemAnimator = null
            onScrollDistanceReached(this, 200f) {
                viewModel.logFirebaseEvent("Home_Cards_HorizontalScroll")
            }
            // Posting waits until the RecyclerView has been laid out before the small nudge is
            // applied.
            post {
                scrollHorizontally(this)
            }
        }
        // The snap helper settles each fling on a single card.
        PagerSnapHelper().apply {
            this.attachToRecyclerView(binding?.cardsRecycler)
        }
        cardPackAdapter.apply {
            // The target index is passed first and the source index second.
            centerListener = { fromCardIndex, toCardIndex ->
                viewModel.syncCardIndex(toCardIndex, fromCardIndex)
            }
            scrollStateListener = {
                if (it == RecyclerView.SCROLL_STATE_DRAGGING) viewModel.logFirebaseEvent("Home_Cards_VerticalScroll")
            }
            onMoreListener = {
                viewModel.retrySelectedCards()
            }
            seeAllListener = {
                viewModel.onCardClicked()
            }
        }
    }

    /**
     * Converts 2 dp to pixels and truncates it to an Int. For example, a density of 2.75 gives
     * 5.5, which becomes 5 px.
     */
    private fun scrollHorizontally(recyclerView: RecyclerView) {
        recyclerView.scrollBy(dpToPx(2).toInt(), 0)
    }

    /**
     * If the bottom nav cannot be found at this point, no scroll listener is attached for this
     * view at all.
     */
    private fun setupScrollHideNav() {
        val nav = bottomNav ?: return

        binding?.scrollerView?.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
                val dy = scrollY - oldScrollY

                // A new animation only starts when none is running.
                when {
                    // A positive dy slides the nav down by its own height, a negative dy slides it
                    // back to 0, and a zero dy does nothing.
                    dy > 0 -> {
                        if (!navHidden) {
                            nav.animate()
                                .translationY(nav.height.toFloat())
                                .setDuration(200L)
                                .withStartAction {
                                    navHidden = true
                                }
                                .withEndAction {
                                    navHidden = false
                                }
                                .start()
                        }
                    }

                    dy < 0 -> {
                        if (!navHidden) {
                            nav.animate()
                                .translationY(0f)
                                .setDuration(200L)
                                .withStartAction {
                                    navHidden = true
                                }
                                .withEndAction {
                                    navHidden = false
                                }
                                .start()
                        }
                    }

                }
            })
    }

    /**
     * The layout is inflated without attaching it to container. It receives the view model and the
     * view lifecycle owner so its bindings can observe LiveData.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentHomeBinding.inflate(
            inflater,
            container,
            false
        )
        binding?.viewModel = viewModel
        binding?.lifecycleOwner = viewLifecycleOwner
        configureRecyclerViews()
        return binding?.root
    }

    /**
     * Setting each adapter to null makes RecyclerView unregister from it, so adapters that outlive
     * the view do not keep the destroyed lists alive.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding?.bannersRecycler?.adapter = null
        binding?.featuresRecycler?.adapter = null
        binding?.cardsRecycler?.adapter = null
        binding = null
    }

    /**
     * The status bar style is reapplied and the cards are refreshed on every resume, including
     * returns from other screens.
     */
    override fun onResume() {
        super.onResume()
        applyStatusBarStyle(HomeLoadingState.DEFAULT, isLight = false, isFullScreen = false)
        viewModel.updateCardsOnResume()
    }

    /**
     * The order matters: stored navigation requests act first, then listeners and observers
     * attach, and the nav-arg tab switch runs last.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(
            view,
            savedInstanceState
        )
        (sessionStore.get("transaction") as? Boolean)?.let {
            // The flag is removed only when it is true; a false value stays in the store.
            if (it) {
                bottomNav?.setSelectedItemId(R.id.nav_graph_transactions)
                sessionStore.remove("transaction")
            }
        }
        handleTabArguments()
        setupAppBarListener()
        bindObservables()
        setupScrollHideNav()
        // Results from other screens. A true save reloads the feature list, and a clicked feature
        // goes through the same handler as adapter clicks. Collected while this view lives: every
        // collector sees every result, and one left from an earlier view would click again.
        collectFlow(sessionStore.results().flow()) { result: ResultEvent ->
            val key = result.key
            val data = result.value
            when (key) {
                "key_home_app_feature_save" -> {
                    // Only a Boolean true reloads the feature list; any other value is ignored.
                    if ((data as? Boolean) == true) {
                        viewModel.getAppFeaturesList()
                    }
                }

                "key_home_app_feature_click" -> {
                    (data as? AppFeatureDomain)?.let {
                        viewModel.onFeatureClicked(it)
                    }
                }
            }
        }

        // The refresh flag is stored before the tab is selected, so it is already present when the
        // transactions tab opens.
        if (navArgs.showTransactionTab && refreshTriggered.compareAndSet(false, true)) {
            sessionStore.put("REFRESH_TRANSACTIONS_ON_TAB", true)
            bottomNav?.setSelectedItemId(R.id.nav_graph_transactions)
        }

    }

}
