/*
 * Shows the transactions screen: a tab bar for all, deposit and withdrawal, a filter-range chip,
 * and a list with two sections fed by updateDrafts and updateTransactions. User actions reach the
 * presenter as TransactionsRequest values pushed into PublishSubjects (reload, refresh, filter,
 * tracking code) plus a load-more Observable built from recycler scroll events. Most requests are
 * copies of the shared `state` with the first two arguments reset to 0 and true and the filter
 * taken from the selected tab. `tabPosition` and `isLoading` are the mutable state shared by these
 * paths. onViewCreated must run before load-more emits and before tabs, chip or list respond,
 * because it builds those streams and listeners.
 */
package com.prisalin.app.android.ui.transaction

import analytics.Analytics
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import colors.getCompatColor
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.tabs.TabLayout
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.transaction.draft.DraftsItemDomain
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.app.android.ui.transaction.list.ItemDraftImpl
import com.prisalin.app.android.view.empty.retry.ViewEmptyRetry
import com.prisalin.common.extension.visible
import filterrange.FilterRange
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import logging.DebugLog
import mapper.DraftMapper
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named
import storage.KeyValueStore
import transactionitems.ItemTransaction
import transactions.TransactionsDirections
import transactions.TransactionsRequest
import transactions.ViewTransactions
import v30.d_2
import v30.h_2

class FragmentTransactions : FragmentBase(), ViewTransactions {

    private val firebaseAnalytics: Analytics by inject(named("firebase"))
    private val presenter by inject<PresenterTransactions>()
    private val draftMapper: DraftMapper by inject()
    private val keyValueStore: KeyValueStore by inject()
    private lateinit var sectionDrafts: h_2
    private lateinit var sectionDone: h_2
    /**
     * Starts as a subject this class never emits to; onViewCreated replaces it with the
     * scroll-driven stream, so anything that reads it earlier keeps the placeholder.
     */
    override var loadMoreEvents: Observable<TransactionsRequest> = PublishSubject.create<TransactionsRequest>()
    private val refreshEvents = PublishSubject.create<TransactionsRequest>()
    private var tabPosition = 0
    private val trackingCodeEvents = PublishSubject.create<String>()
    /**
     * Default request before the presenter updates it: first arguments 0 and true, filter ALL and
     * the default FilterRange; every copy-based request below starts from this value.
     */
    override var state = TransactionsRequest(0, true, FILTERS.ALL, range = FilterRange.createDefault())
    /**
     * Gates load-more: set true when a load-more request is emitted and cleared only through
     * setLoading, so the presenter must call setLoading(false) or paging stops.
     */
    private var isLoading: Boolean = false
    private val filterEvents = PublishSubject.create<TransactionsRequest>()
    private var filter = FILTERS.ALL
    private val reloadEvents = PublishSubject.create<TransactionsRequest>()

    /**
     * Maps tab index to filter; any index outside 0..2, such as -1 from a TabLayout with no
     * selected tab, falls back to ALL.
     */
    private fun filterForPosition(position: Int): FILTERS {
        return when (position) {
            0 -> FILTERS.ALL
            1 -> FILTERS.Deposit
            2 -> FILTERS.Withdrawal
            else -> FILTERS.ALL
        }
    }

    /**
     * Titles are assigned by index; indices above 2 match no branch and are left untitled.
     */
    private fun setupTabTitles() {
        val tabLayout = findCachedViewById(R.id.layout_tabTransactions) as TabLayout
        val tabsCount = tabLayout.tabCount
        (0..tabsCount).forEach {
            when (it) {
                0 -> tabLayout.v(it)?.p(getString(R.string.transaction_all))
                1 -> tabLayout.v(it)?.p(getString(R.string.transaction_deposit))
                2 -> tabLayout.v(it)?.p(getString(R.string.transaction_withdraw))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        //setupToolbar
        super.onViewCreated(view, savedInstanceState)

        // The navigation icon logs an analytics event before opening the filter screen.
        setupToolbar(
            findCachedViewById(R.id.toolbar_2) as Toolbar,
            icon = R.drawable.ic_date,
            title = getString(R.string.transactions),
            navigationIconOnClick = {
                firebaseAnalytics.sendEvent("transactions_filter_btn")
                navigateTo(TransactionsDirections.actionToFilter())
            }
        )
        setupTabTitles()
        (findCachedViewById(R.id.text_view_transactions_current_filter_range) as Chip).setOnClickListener {
            filterRequests().onNext(state)
        }
        (findCachedViewById(R.id.text_view_transactions_current_filter_range) as Chip)
                .setOnCloseIconClickListener {
                    filterRequests().onNext(state)
                }
        val adapter: dk.a_2<d_2> = dk.a_2()
        val recyclerView = findCachedViewById(R.id.recycler_transactions) as RecyclerView
        recyclerView.run {
            setAdapter(adapter)
            setLayoutManager(
                LinearLayoutManager(
                    this@FragmentTransactions.context,
                    RecyclerView.VERTICAL,
                    false
                )
            )
        }
        sectionDrafts = h_2()
        sectionDone = h_2().also { it.L(true) }
        sectionDrafts.L(true)
        adapter.K(listOf(sectionDrafts, sectionDone))
        // Scroll events pass only while no load is running and while v0() is above 10 and below
        // B2() + 2; for example v0() = 25 with B2() = 23 passes, but with B2() = 20 it is dropped.
        val loadMore = id.d_2
                .a(recyclerView)
                .filter {
                    !isLoading
                }
                .filter {
                    val linearLayoutManager =
                            recyclerView.layoutManager as LinearLayoutManager
                    linearLayoutManager.v0() > 10 && linearLayoutManager.v0() <
                            linearLayoutManager.B2() + 2
                }
                .map {
                    DebugLog.log(state.filter.name)
                    // Emits the live `state` object itself, so the presenter sees whatever filter
                    // and range it holds at that moment.
                    state
                }
                .doOnNext {
                    // Runs before downstream subscribers receive the item, so further scroll
                    // events are blocked while the presenter starts the load.
                    isLoading = true
                }
        loadMoreEvents = loadMore
        (findCachedViewById(R.id.swipe_transactions) as SwipeRefreshLayout)
                .setOnRefreshListener {
                    // Reads the selected tab straight from the TabLayout rather than tabPosition;
                    // the fourth argument is true here, the value reload takes as needSpinner.
                    refreshRequests().onNext(state.copy(0, true, filterForPosition(
                            (findCachedViewById(R.id.layout_tabTransactions) as TabLayout)
                                    .selectedTabPosition
                    ), true
                    ))
                }
        (findCachedViewById(R.id.layout_tabTransactions) as TabLayout).apply {
            // Applies tabPosition, which cd restored from the saved bundle, before the tab
            // listener is added.
            v(tabPosition)?.j()
        }
        (findCachedViewById(R.id.layout_tabTransactions) as TabLayout).b(object :
            TabLayout.c_2<TabLayout.f_2> {
            override fun X5(tab: TabLayout.f_2) {
                // Stored before emitting so that later reload, reloadCurrentTab and initialRequest
                // calls use the newly chosen tab.
                tabPosition = tab.e()
                reloadRequests().onNext(
                    state.copy(
                        0, true, filterForPosition(tab.e()), true
                    )
                )
            }

            override fun p3(tab: TabLayout.f_2) {

            }

            override fun Ca(tab: TabLayout.f_2) {

            }
        })
        // Only ItemTransaction rows with a non-null tracking code open the detail screen; other
        // rows ignore clicks.
        adapter.W { item, _ ->
            (item as? ItemTransaction)?.activitiesItem()?.trackingCode?.let {
                navigateTo(TransactionsDirections.actionToDetail(it))
            }
        }
    }

    /**
     * First request uses the filter of the restored tab, falling back to ALL.
     */
    override fun initialRequest() =
            TransactionsRequest(0, true, filterForPosition(tabPosition))

    override fun setFilterHidden(hidden: Boolean) {
        (findCachedViewById(R.id.chipGroupTransactionFilter) as ChipGroup).visibility =
                if (hidden) View.GONE else View.VISIBLE
        DebugLog.log(hidden.toString())
    }

    override fun showFilterRange(range: String) {
        (findCachedViewById(R.id.text_view_transactions_current_filter_range) as Chip).text =
                range
    }

    override fun reloadRequests(): PublishSubject<TransactionsRequest> {
        return reloadEvents
    }

    override fun statusBarColor(): Int {
        return context?.getCompatColor(android.R.color.white) ?: Color.WHITE
    }

    override fun showError(error: Throwable?) {
        handleError(
            error, findCachedViewById(R.id.coordinatorLayoutTransactions) as CoordinatorLayout?
        )
    }

    override fun updateDrafts(data: List<DraftsItemDomain>) {
        // Each draft is wrapped with its own click handlers; a tracking-code tap is forwarded only
        // when the draft has a code.
        sectionDrafts.O(data.map { ItemDraftImpl(it, draftMapper).also {
            it.setOnDetailClick {
                navigateTo(TransactionsDirections.actionToDetail(detailUrl = it.detailURL ?: ""))
            }
            it.setOnTrackingCodeClick {
                it.trackingCode?.let {
                    trackingCodeRequests().onNext(it)
                }
            }
        } })
    }

    /**
     * Same request as reload(true): page arguments reset and the stored tab's filter applied.
     */
    override fun reloadCurrentTab() {
        reloadRequests().onNext(
            state.copy(
            0,
            true,
            filterForPosition(tabPosition),
            true
        )
        )
    }

    /**
     * Falls back to position 0, and so ALL, when the view is gone.
     */
    override fun currentFilter(): FILTERS {
        val tabLayout = findCachedViewById(R.id.layout_tabTransactions) as TabLayout?
        return filterForPosition(tabLayout?.selectedTabPosition ?: 0)
    }

    override fun cd(savedInstanceState: Bundle?) {
        super.cd(savedInstanceState)
        // Reads the key written by yd; a null bundle gives tab 0.
        tabPosition = savedInstanceState?.getInt("position") ?: 0
        lifecycle.a(presenter)
    }

    override fun setLoading(loading: Boolean) {
        isLoading = loading
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_transactions, container, false)
    }

    override fun hd() {
        super.hd()
        lifecycle.c(presenter)
    }

    override fun scrollToTop() {
        (findCachedViewById(R.id.recycler_transactions) as RecyclerView).m1(0)
    }

    /**
     * The close-icon listener is removed and the view cache emptied, so later lookups do not
     * return views from a discarded layout.
     */
    override fun jd() {
        (findCachedViewById(R.id.text_view_transactions_current_filter_range) as Chip)
            .setOnCloseIconClickListener(null)
        super.jd()
        clearFindViewByIdCache()
    }

    override fun filterRequests(): PublishSubject<TransactionsRequest> {
        return filterEvents
    }

    override fun updateTransactions(data: List<w30.a_2>) {
        // Receiving data also stops the swipe-refresh spinner, whichever request produced it.
        sectionDone.O(data)
        (findCachedViewById(R.id.swipe_transactions) as SwipeRefreshLayout).isRefreshing =
                false
    }

    override fun showEmptyState(empty: Boolean) {
        // The empty view either shows the no-transactions message or hides itself; no retry action
        // is attached here.
        if (empty)
            (findCachedViewById(R.id.view_empty_state_transactions) as ViewEmptyRetry)
                .showEmpty(getString(R.string.state_empty_no_transactions))
        else
            (findCachedViewById(R.id.view_empty_state_transactions) as ViewEmptyRetry).hide()
    }

    /**
     * Page arguments reset to 0 and true, with the stored tab's filter; needSpinner is passed as
     * the fourth argument.
     */
    override fun reload(needSpinner: Boolean) {
        reloadRequests().onNext(
            state.copy(
            0,
            true,
            filterForPosition(tabPosition),
            needSpinner
        )
        )
    }

    override fun trackingCodeRequests(): PublishSubject<String> {
        return trackingCodeEvents
    }

    override fun xd() {
        super.xd()
        getBottomNavigation()?.run {
            visible()
        }
        // Shows the bottom navigation first, then returns early when the refresh key is absent.
        val data = keyValueStore.get("REFRESH_TRANSACTIONS_ON_TAB") ?: return
        // Any stored flag triggers a refresh; the flag is consumed afterwards.
        (data as? Boolean)?.run {
            refreshRequests().onNext(
                state.copy(
                0, true, filterForPosition(
                    (findCachedViewById(R.id.layout_tabTransactions) as TabLayout)
                            .selectedTabPosition
                ), false
            )
            )
            // Removed only after the refresh is emitted, so the next call to xd does not refresh
            // again.
            keyValueStore.remove("REFRESH_TRANSACTIONS_ON_TAB")
        }
    }

    override fun yd(outState: Bundle) {
        // Saves the selected tab under the key cd reads, or 0 when the tab layout is gone.
        val tabLayout = findCachedViewById(R.id.layout_tabTransactions) as TabLayout?
        outState.putInt(
                "position",
                tabLayout?.selectedTabPosition ?: 0
        )
        super.yd(outState)
    }

    override fun refreshRequests(): PublishSubject<TransactionsRequest> {
        return refreshEvents
    }

    private fun getBottomNavigation(): BottomNavigationView? {
        // Looks two fragment levels up; yields null when either parent or its view is missing.
        return parentFragment?.parentFragment
                ?.view?.findViewById(R.id.bottom_navigation)
    }
    override fun clearFindViewByIdCache() {
        viewCache.clear()
    }

    // Looks a view up once and keeps it until the cache is cleared; null while there is no view.
    fun findCachedViewById(viewId: Int): View? {
        // A cache hit returns at once; on a miss the id is looked up in the fragment's view and
        // stored, while a missing view returns null without caching.
        var view = viewCache[viewId]
        if (view == null) {
            view = view?.findViewById(viewId) ?: this.view?.findViewById(viewId) ?: return null
            viewCache[viewId] = view
        }
        return view
    }

    companion object {
        /**
         * The numeric type of each filter equals the tab index mapped to it by filterForPosition.
         */
        enum class FILTERS(val type: Int) {
            ALL(0),
            Deposit(1),
            Withdrawal(2)
        }
    }
    /**
     * Maps view ids to found views; filled by findCachedViewById and emptied by
     * clearFindViewByIdCache.
     */
    private val viewCache = mutableMapOf<Int, View>()

}
