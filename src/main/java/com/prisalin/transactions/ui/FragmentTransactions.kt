/*
 * Shows a paged list of transactions with three type tabs, a date-range chip, pull-to-refresh and
 * an empty or retry view, all fed by a view model obtained for the transactions navigation graph.
 * Requests go out through requestPage, which advances a page counter and asks the view model for
 * that page. Results come back through the LiveData observer and the flow collectors set up in
 * observeViewModel, which fill or reset the adapter, toggle the skeleton and swipe state, and show
 * errors or the empty view. The page counter and the isLoadingMore flag are shared by the scroll
 * listener, the refresh path and the load callback, so every reload resets the page before
 * requesting again.
 */
package com.prisalin.transactions.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.prisalin.app.android.view.empty.retry.ViewEmptyRetry
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.bindingAdapters.loadSkeleton
import com.prisalin.common.extension.setVisible
import com.prisalin.common.extension.show
import com.prisalin.mini_domain.model.transactions.ActivitiesItemDomain
import com.prisalin.mini_domain.model.transactions.Range
import com.prisalin.mini_domain.model.transactions.ResponseTransactionsDomain
import com.prisalin.persianDate.PersianDate
import res.R
import databinding.FragmentTransactionsBinding
import transactions.TransactionsAdapter
import com.prisalin.app.android.TransactionsDirections
import com.prisalin.navigation.model.TransactionDetail
import com.prisalin.navigation.model.TransactionDetailsMode
import com.prisalin.navigation.model.transActionDetails.NavModelTransActionDetailsDraftUrl
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named
import store.SessionStore
import com.prisalin.common.navigation.sharedGraphViewModel
import com.prisalin.app.android.analytics.AnalyticsTracker
import java.util.Calendar
import java.util.TimeZone

class FragmentTransactions : FragmentBase(R.layout.fragment_transactions), SwipeRefreshLayout.OnRefreshListener,
    TransactionsAdapter.OnItemClickListener, TransactionsAdapter.OnAllItemsLoadedListener {
    /**
     * Held only between onCreateView and onDestroyView; most helpers reach it through safe calls,
     * so they do nothing once it is cleared.
     */
    private var binding: FragmentTransactionsBinding? = null

    /**
     * Index of the last page requested, with -1 meaning none yet: requestPage increments before
     * sending, so the first request after resetPage asks for page 0 and the next scroll load asks
     * for page 1.
     */
    private var page: Int = -1
    /**
     * Gate for the scroll listener: while it is true no further page is requested. It is set when
     * a request starts and by onAllItemsLoaded, and cleared only when a page of data arrives.
     */
    private var isLoadingMore: Boolean = false
    /**
     * Tab position used by refreshAll; it is kept on the fragment, so a recreated view selects the
     * same tab again in setupTabs.
     */
    private var selectedTab: Int = 0

    companion object {
        private val TAG: String = FragmentTransactions::class.java.simpleName

        /**
         * The values match tab positions 0, 1 and 2; toListType maps any other position to ALL.
         */
        enum class TransactionListType(val value: Int) {
            ALL(0),
            Deposit(1),
            Withdrawal(2)
        }
    }


    private val viewModel: ViewModelTransactions by sharedGraphViewModel(R.id.nav_graph_transactions)

    private val analytics: AnalyticsTracker by inject(named("firebase"))

    private val preferences: SessionStore by inject()

    private var emptyView: ViewEmptyRetry? = null

    /**
     * Created once per fragment rather than per view, so the same instance is attached to each new
     * RecyclerView; onDestroyView detaches it from the old one.
     */
    private val transactionsAdapter: TransactionsAdapter by lazy { TransactionsAdapter() }


    override fun onResume() {
        super.onResume()

        findBottomNavigation()?.show()
        // One-shot flag in the session store: only a Boolean value triggers a reload, and it is
        // removed before refreshing, so the list reloads once rather than on every resume. A value
        // of another type is left in place.
        preferences.get("REFRESH_TRANSACTIONS_ON_TAB")?.let {
            if (it is Boolean) {
                preferences.remove("REFRESH_TRANSACTIONS_ON_TAB")
                refreshAll()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentTransactionsBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(
            binding!!.toolbarContainer.findViewById<Toolbar>(R.id.toolbar),
            R.drawable.ic_filter,
            title = getString(R.string.transactions_toolbar_title),
            onRightActionClick = {
                analytics.logEvent("transactions_filter_btn")
                viewModel.openFilter()
            })
        setupTabs()
        setupRecycler()
        // Registered here and removed in onDestroyView, because the adapter outlives the view.
        transactionsAdapter.setOnItemClickListener(this)
        transactionsAdapter.setOnAllItemsLoadedListener(this)
        setupSwipeRefresh()
        setupTouchListener()

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The first page is requested before the observers are registered; a view made again
        // starts from it too.
        resetPage()
        requestPage(selectedTab)
        observeViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the adapter and refresh listener keeps the long-lived adapter from linking the
        // old view tree to this fragment; emptyView is dropped because it was inflated from the
        // old binding's stub.
        binding?.let {
            it.recyclerView.adapter = null
            it.swipeRefresh.setOnRefreshListener(null)
        }
        transactionsAdapter.setOnItemClickListener(null)
        transactionsAdapter.setOnAllItemsLoadedListener(null)
        emptyView = null
        binding = null
    }

    override fun provideViewModel(): ViewModelBase = viewModel

    /**
     * Sets the same gate that a pending request uses, so the scroll listener stops asking for
     * pages until onTransactionsLoaded clears it.
     */
    override fun onAllItemsLoaded() {
        isLoadingMore = true
    }

    override fun onRefresh() {
        refreshAll()
    }

    override fun onItemClick(activitiesItemDomain: ActivitiesItemDomain) {
        // Items without a uid open the detail screen from their detail URL, or an empty string
        // when it is missing; the others open it by tracking code, with an empty code when that is
        // null.
        if (activitiesItemDomain.uid == null) {
            viewModel.navigateDirectionsDefaults(
                TransactionsDirections.actionToTransactionDetail(draftUrl = NavModelTransActionDetailsDraftUrl("", "", activitiesItemDomain.detailURL.orEmpty()))
            )
        } else {
            viewModel.navigateDirectionsDefaults(
                TransactionsDirections.actionToTransactionDetail(transactionDetail = TransactionDetail(activitiesItemDomain.trackingCode.orEmpty(), null, TransactionDetailsMode.NAMAK_ABROUD))
            )
        }
    }


    /**
     * Order matters: the adapter and empty view are cleared and the page is set back to -1 before
     * requestPage, so the request goes out as page 0 and onTransactionsLoaded treats the reply as
     * a fresh first page.
     */
    private fun refreshAll() {
        clearAdapter()
        hideEmptyView()
        resetPage()
        requestPage(selectedTab)
    }

    private fun clearAdapter() {
        transactionsAdapter.clear()
    }

    /**
     * Clears the date range in the view model and reloads from page 0 under the current tab.
     */
    private fun resetFilters() {
        binding?.filterChipGroup?.setVisible()
        viewModel.setDateRange(null)
        refreshAll()
    }

    private fun resetPage() {
        page = -1
    }

    /**
     * Both ends are epoch milliseconds read in the device's default time zone and converted to
     * Persian year/month/day with no zero padding; the result lists the end date first, then the
     * start date.
     */
    private fun formatRange(range: Range): String {
        val fromCal = createCalendar()
        fromCal.timeInMillis = range.from
        val fromDate = PersianDate(fromCal.time)
        val fromDateString = "${fromDate.year}/${fromDate.month}/${fromDate.day}"

        val toCal = createCalendar()
        toCal.timeInMillis = range.to
        val toDate = PersianDate(toCal.time)
        val toDateString = "${toDate.year}/${toDate.month}/${toDate.day}"

        // right-to-left embedding mark keeps the range ordered in RTL layouts
        return "\u202B$toDateString - $fromDateString"
    }

    private fun disableSwipeRefresh() {
        binding?.swipeRefresh?.isEnabled = false
    }

    private fun enableSwipeRefresh() {
        binding?.swipeRefresh?.let {
            it.isEnabled = true
            it.isRefreshing = false
        }
    }

    private fun markLoadingMore() {
        isLoadingMore = true
    }

    private fun clearLoadingMore() {
        isLoadingMore = false
    }


    private fun findBottomNavigation(): BottomNavigationView? {
        return parentFragment?.parentFragment?.view?.findViewById(R.id.bottom_navigation)
    }

    private fun createCalendar(): Calendar {
        return Calendar.getInstance(TimeZone.getDefault())
    }

    /**
     * The gate is set before the call, so a scroll event during the request cannot send a second
     * one; page is advanced first, so right after resetPage this sends page 0.
     */
    private fun requestPage(tabPosition: Int) {
        markLoadingMore()
        incrementPage()
        viewModel.getTransactions(page, toListType(tabPosition))
    }

    private fun toListType(tabPosition: Int): TransactionListType = when (tabPosition) {
        1 -> TransactionListType.Deposit
        2 -> TransactionListType.Withdrawal
        else -> TransactionListType.ALL
    }

    /**
     * The observer and every collector are bound to viewLifecycleOwner; the collectors run only
     * while the view is at least STARTED and begin again each time it returns there.
     */
    private fun observeViewModel() {
        viewModel.transactions.observe(viewLifecycleOwner) {
            onTransactionsLoaded(it)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.errorMessage.collect {
                    showError(it)
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.isLoading.collect {
                    setLoading(it)
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.dateRange.collect {
                    showRange(it)
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.filterApplied.collect {
                    reloadIfRequested(it)
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.isEmpty.collect {
                    showEmptyState(it)
                }
            }
        }
    }

    /**
     * Null data is ignored. A reply while page is 0 replaces the list: the skeleton is hidden and
     * old rows are cleared before appending. A missing totalElements is passed as 0, and releasing
     * the gate afterwards lets the scroll listener request the next page.
     */
    private fun onTransactionsLoaded(data: ResponseTransactionsDomain?) {
        data?.let {
            if (page == 0) {
                hideShimmer()
                clearAdapter()
            }
            transactionsAdapter.addItems(it.activities, it.totalElements ?: 0)
            clearLoadingMore()
        }
    }

    /**
     * A null message is ignored. Otherwise the skeleton, empty state and rows are cleared and the
     * retry view is shown; its button clears the view model's error before reloading from page 0.
     */
    private fun showError(it: String?) {
        it?.let {
            hideShimmer()
            hideEmptyView()
            clearAdapter()
            showErrorView(it)
        }
    }

    /**
     * While loading, pull-to-refresh is disabled so a second refresh cannot start; when loading
     * ends it is enabled again and its spinner stopped.
     */
    private fun setLoading(loading: Boolean) {
        if (loading) {
            showShimmer()
            disableSwipeRefresh()
        } else {
            enableSwipeRefresh()
        }
    }

    /**
     * The text is updated only for a non-null range, while the chip group takes a different
     * visibility call for null and non-null ranges.
     */
    private fun showRange(range: Range?) {
        range?.let { binding?.rangeText?.text = formatRange(range) }
        binding?.filterChipGroup?.run {
            if (range == null) setVisible()
            else show()
        }
    }

    /**
     * The flag is reset in the view model before reloading, so that when collection restarts on
     * the next STARTED it does not trigger another reload.
     */
    private fun reloadIfRequested(req: Boolean) {
        if (req) {
            viewModel.setFilterApplied(false)
            refreshAll()
        }
    }

    private fun showEmptyState(empty: Boolean) {
        if (empty) showEmptyView()
        else hideEmptyView()
    }

    private fun setupRecycler() {

        binding?.recyclerView?.run {
            val linearLayoutManager = LinearLayoutManager(requireContext())

            adapter = transactionsAdapter
            layoutManager = linearLayoutManager
            setHasFixedSize(true)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Only downward scrolls are checked. The end counts as reached when the first
                // visible position plus the visible child count reaches the item count: for
                // example, 15 first visible with 5 children on 20 items gives 20 >= 20. A loading
                // row is then added and the next page is requested for the tab currently selected
                // in the TabLayout.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (dy > 0) {
                        val pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition()
                        val visibleItemCount = linearLayoutManager.childCount
                        val totalItemCount = linearLayoutManager.itemCount
                        val bucket = pastVisibleItems + visibleItemCount
                        if (!isLoadingMore && bucket >= totalItemCount) {
                            markLoadingMore()
                            transactionsAdapter.addLoadingItem()
                            requestPage(binding!!.tabLayout.selectedTabPosition)
                        }
                    }
                }
            })
        }
        showShimmer()
    }

    /**
     * Starts disabled and not refreshing; setLoading enables it once a load has finished.
     */
    private fun setupSwipeRefresh() {
        binding?.swipeRefresh?.let {
            it.isEnabled = false
            it.isRefreshing = false
            it.setOnRefreshListener(this)
        }
    }

    private fun setupTabs() {
        binding?.tabLayout?.let { tabs ->
            for (i in 0..tabs.tabCount) {
                when (i) {
                    0 -> tabs.getTabAt(i)?.text = getString(R.string.transactions_tab_all)
                    1 -> tabs.getTabAt(i)?.text = getString(R.string.transactions_tab_deposit)
                    2 -> tabs.getTabAt(i)?.text = getString(R.string.transactions_tab_withdrawal)
                }
            }
            tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Selecting the position that is already current is ignored, so only a real
                    // tab change resets paging and reloads.
                    if (selectedTab != tab.position) {
                        selectedTab = tab.position
                        refreshAll()
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            })
            // Restores the stored tab. Because it equals selectedTab, the listener does not
            // reload, which leaves the first request to onActivityCreated.
            tabs.getTabAt(selectedTab)?.select()
        }
    }

    private fun showShimmer() {
        // Ten placeholder rows are drawn only while the view model reports loading, the first page
        // is being fetched and the adapter is attached; otherwise nothing changes.
        if (viewModel.isLoading.value && page == 0 && binding?.recyclerView?.adapter != null) {
            binding?.recyclerView?.loadSkeleton(
                true,
                R.layout.item_transaction_shimmer,
                10,
                null,
                true,
                R.color.shimmer
            )
        }
    }


    private fun hideShimmer() {
        binding?.recyclerView?.loadSkeleton(false, null, null, null, null, null)
    }

    private fun incrementPage() {
        page += 1
    }

    private fun hideEmptyView() {
        // Also resets the view model's empty flag, so the isEmpty collector receives false.
        viewModel.setEmpty(false)
        emptyView?.setVisible()
    }

    private fun showErrorView(error: String) {
        // The stub is inflated at most once per view; later calls reuse the same ViewEmptyRetry,
        // which is shared with showEmptyView.
        if (emptyView == null) emptyView = binding?.emptyStub?.inflate() as ViewEmptyRetry
        emptyView?.showRetry(error, getString(R.string.retry)) {
            viewModel.setErrorMessage(null)
            refreshAll()
        }
    }

    private fun showEmptyView() {
        if (emptyView == null) emptyView = binding?.emptyStub?.inflate() as ViewEmptyRetry
        emptyView?.showEmptyState(
            getString(R.string.transactions_empty_view_title),
            getString(R.string.transactions_empty_view_description)
        )
        // Rows are cleared after the empty state is shown, so no stale items stay in the list
        // behind it.
        clearAdapter()
    }

    private fun setupTouchListener() {
        // Touching the range text clears the date filter. The listener returns false, so the touch
        // is not consumed and the view still handles it.
        binding?.rangeText?.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                resetFilters()
            }
            false
        }
    }


}
