/*
 * Drives the transactions screen by turning view intents and use-case streams into partial states,
 * merging them and reducing them into a StateTransactions that render pushes back to the view.
 * Drafts load on the initial page, on refresh and on filter changes. The paged transaction list
 * loads on those same triggers and also on loadMore. A CountDownTimer and the active flag are
 * shared between render and the timer callbacks, so loading display and timer restarts are held
 * back while the countdown runs.
 */
package com.prisalin.app.android.ui.transaction

import android.os.CountDownTimer

import com.prisalin.app.android.domain.model.UserTokenDomain
import com.prisalin.app.android.domain.model.statusbar.StatusBarDomain
import com.prisalin.app.android.domain.model.transaction.RequestBodyTransactionDomain
import com.prisalin.app.android.domain.model.transaction.ResponseTransactionsDomain
import com.prisalin.app.android.domain.model.transaction.TransactionRefreshStateDomain
import com.prisalin.app.android.domain.model.transaction.draft.DraftsItemDomain
import com.prisalin.app.android.domain.model.transaction.draft.ResponseDraftsDomain
import com.prisalin.app.android.slick.SlickPresenterUni
import com.prisalin.app.android.ui.transaction.FragmentTransactions.Companion.FILTERS

import usecase.DateRange
import usecase.UseCaseTransactionDraft
import usecase.UseCaseTransactionFilterPublisher
import usecase.UseCaseTransactionFilterStream
import usecase.UseCaseTransactionRefreshStream
import usecase.UseCaseTransactions

import io.reactivex.Observable
import io.reactivex.Scheduler

import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import com.prisalin.app.android.image.loader.ImageLoader

import com.prisalin.app.android.slick.AnyPartialViewState

import com.prisalin.persianDate.PersianDate

import timber.log.Timber

import transactions.FilterResult
import transactions.DraftsResult
import transactions.ErrorResult
import transactions.NextPage
import transactions.PageResult
import transactions.RefreshResult
import transactions.RetryOnError
import transactions.SearchResult
import transactions.StateTransactions
import transactions.StatusBarLoadingResult
import transactions.TransactionsResult
import transactions.ViewTransactions

import user.UseCaseUserGet
import com.prisalin.app.android.domain.usecase.statusbar.UseCaseStatusBarColorPublisher

/**
 * The main and io schedulers go to the superclass, and the streams below use them as mainScheduler
 * and ioScheduler.
 */
class PresenterTransactions(
    main: Scheduler,
    io: Scheduler,
    private val useCaseTransactionFilterStream: UseCaseTransactionFilterStream,
    private val useCaseTransactionDraft: UseCaseTransactionDraft,
    private val useCaseTransactions: UseCaseTransactions,
    private val imageLoader: ImageLoader,
    private val useCaseUserGet: UseCaseUserGet,
    private val useCaseTransactionRefreshStream: UseCaseTransactionRefreshStream,
    private val useCaseTransactionFilterPublisher: UseCaseTransactionFilterPublisher,
    private val useCaseStatusBarColorPublisher: UseCaseStatusBarColorPublisher,
    ) : SlickPresenterUni<ViewTransactions, StateTransactions>(main, io) {

    companion object {
        private val TAG = PresenterTransactions.javaClass.canonicalName
    }

    /**
     * Holds at most one timer. startCountDown replaces it, and an empty filtered draft list
     * cancels it.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Cancels any previous timer first, so two countdowns never toggle active at once. It runs for
     * 20000 ms and ticks every 3000 ms; a tick with 16999 ms left logs "16" because of integer
     * division.
     */
    private fun startCountDown(){
        if(countDownTimer != null)
            countDownTimer!!.cancel()
        countDownTimer = object : CountDownTimer(20000, 3000){
            override fun onFinish() {
                active = true
                Timber.tag("count down").d("Finished")
            }

            override fun onTick(millisUntilFinished: Long) {
                active = false
                view()?.setLoading(false)
                Timber.tag("count down").d("${millisUntilFinished / 1000}")
            }
        }
        countDownTimer?.start()
    }

    /**
     * True when render may show loading and start the timer. Ticks set it to false and onFinish
     * sets it back to true.
     */
    private var active = true

    override fun render(state: StateTransactions, view: ViewTransactions) {
        // Both showLoading and startTimer are ignored while a countdown is ticking, which keeps
        // loading hidden for its duration.
        if(state.showLoading.value && active)
            view.showLoading()

        if (state.startTimer.value && active) {
            startCountDown()
        }
        view.setDrafts(state.drafts)
        view.setTransactions(state.transactions.toList())
        // The empty state appears only when both lists are empty and neither drafts nor
        // transactions are still loading, so a pending load never flashes it.
        if (state.drafts.isEmpty() && state.transactions.isEmpty() && !state.isLoading && !state.isLoadingDrafts) view.setEmptyState(true) else view.setEmptyState(false)
        view.setFilterEnabled(!state.isLoading)
        // "All" counts as selected only when no date range is set.
        view.setAllFilterSelected(state.dateRange == DateRange.none())
        // Carries the same offset, hasNext, filter, clearPaging and dateRange fields that the
        // transactions stream reads from NextPage emissions to build requests.
        view.setFilterState(NextPage(state.offset, state.hasNextPage, state.filter, state.clearPaging.value, state.dateRange))
        if (state.dateRange != DateRange.none()) {
            // Both ends are converted in the default time zone to Persian year/month/day without
            // zero padding. The end date is written first, so the title reads "to - from".
            val calendar = Calendar.getInstance(TimeZone.getDefault())
            calendar.timeInMillis = state.dateRange.start
            val fromDate = PersianDate(calendar.time)
            val strFromDate =
                "${fromDate.year}/${fromDate.month}/${fromDate.day}"
            val calendarTo = Calendar.getInstance(TimeZone.getDefault())
            calendarTo.timeInMillis = state.dateRange.end
            val toDate = PersianDate(calendarTo.time)
            val strToDate =
                "${toDate.year}/${toDate.month}/${toDate.day}"
            // the leading mark forces right-to-left embedding of the range text
            view.setDateRangeTitle("\u202B$strToDate - $strFromDate")
        }
        if (state.showError.value) {
            view.showError()
        }

        if (state.refreshFinished.value) {
            view.setRefreshing()
        }

        view.setPage(state.page)
    }

    override fun intents(viewTransactions: ViewTransactions) {
        val transactionFilter: Observable<FilterResult> =
            useCaseTransactionFilterStream(Unit)
                .toObservable()
                .subscribeOn(ioScheduler)
                .map { FilterResult(it) }
        // Any refresh signal, whatever its contents, becomes an empty RefreshResult.
        val transactionRefresh: Observable<RefreshResult> =
            useCaseTransactionRefreshStream(Unit)
                .toObservable()
                .map { _: TransactionRefreshStateDomain -> RefreshResult() }

        val pageSelected: Observable<PageResult> =
            onView { it.pageSelected() }
                .doOnNext {
                    // Choosing a page clears the published date range before the PageResult is
                    // emitted.
                    useCaseTransactionFilterPublisher(DateRange.none())
                }
                .map { PageResult(it.filter) }
        // Load Drafts
        val drafts: Observable<AnyPartialViewState> =
            Observable.just(viewTransactions.initialPage())
                .mergeWith(onView { it.filterChanged() })
                .mergeWith(onView { it.refresh() })
                .onTerminateDetach()
                .flatMap {
                    // The emitted NextPage is ignored here. Every draft request clears paging,
                    // uses no date range and is delayed 500 ms.
                    useCaseTransactionDraft(
                        RequestBodyTransactionDomain(
                            isToClearPaging = true,
                            dateRange = DateRange.none()
                        )
                    )
                        .delay(500, TimeUnit.MILLISECONDS)
                        .subscribeOn(ioScheduler)
                        .map<AnyPartialViewState> { response: ResponseDraftsDomain ->
                            // keep drafts of the selected side, or all of them when the view shows every side
                            val list = response.drafts.filter { draft: DraftsItemDomain ->
                                val side = when (draft.ownerSide) {
                                    // ownerSide 0 maps to Withdrawal, 1 to Deposit, and any other
                                    // value to ALL.
                                    0 -> FILTERS.Withdrawal
                                    1 -> FILTERS.Deposit
                                    else -> FILTERS.ALL
                                }
                                // Keeps a draft when its side matches the view's filter or the
                                // filter is ALL. For example, ownerSide 1 passes under Deposit or
                                // ALL, but ownerSide 5 passes only under ALL. With no view
                                // attached, both checks fail and every draft is dropped.
                                side == view()?.currentFilter() || view()?.currentFilter() == FILTERS.ALL
                            }
                            // An empty result stops the countdown ticks.
                            if (list.isEmpty())
                                countDownTimer?.cancel()
                            DraftsResult(list, imageLoader)
                        }
                        .onErrorReturn { ErrorResult(it) }
                }
        // Load Transactions
        val transactionsFirstInit: Observable<AnyPartialViewState> =
            Observable.just(viewTransactions.initialPage())
                .mergeWith(onView { it.refresh() })
                .mergeWith(onView { it.loadMore() })
                .mergeWith(onView { it.filterChanged() }
                    .delay(400, TimeUnit.MILLISECONDS)
                )
                .subscribeOn(ioScheduler)
                .filter { it.hasNext }
                .flatMap { nextPage ->
                    return@flatMap useCaseUserGet(Unit)
                    .subscribeOn(ioScheduler)
                    .toObservable()
                    .map { user: UserTokenDomain ->

                        var req = RequestBodyTransactionDomain(
                            offset = nextPage.offset,
                            size = 10,
                            isToClearPaging = nextPage.clearPaging,
                            dateRange = nextPage.dateRange,
                            filterState = nextPage.filter.ordinal
                        )
                        // Deposit and Withdrawal add a filter on the current user's id. ALL sends
                        // the base request unchanged. The request always asks for 10 items from
                        // nextPage.offset.
                        req = when (nextPage.filter) {
                            FILTERS.ALL -> req.copy()
                            FILTERS.Deposit -> req.copy().addFilterDeposit(user.userId)
                            FILTERS.Withdrawal -> req.copy().addFilterWithdrawal(user.userId)
                        }
                        // A date filter is added only when a range is set. DateRange.none() sends
                        // no date constraint.
                        if (nextPage.dateRange != DateRange.none())
                            req =
                                req.addFilterDateRange(nextPage.dateRange)
                        // This request is passed to useCaseTransactions, and its result is wrapped
                        // with the request in TransactionsResult. The call is retried according to
                        // RetryOnError, and any error that remains turns into an ErrorResult.
                        return@map req
                    }
                    .flatMap { req ->
                    return@flatMap useCaseTransactions(req)
                        .subscribeOn(ioScheduler)
                        .map<AnyPartialViewState> { response: ResponseTransactionsDomain ->
                            return@map TransactionsResult(
                                response,
                                imageLoader,
                                req
                            )
                        }
                        .retry(RetryOnError())
                    }
                    .onErrorReturn { ErrorResult(it) }
                }

            .onErrorReturn { return@onErrorReturn ErrorResult(it) }



        // Each status bar value is published to the status-bar use case before it becomes a
        // StatusBarLoadingResult, which is delivered on the main scheduler.
        val loadStatusBar = onView{
            it.statusBar().publisher
        }.doOnNext {
                useCaseStatusBarColorPublisher(StatusBarDomain(it))
        }
            .map{return@map StatusBarLoadingResult()}
            .observeOn(mainScheduler)
        // Each search query becomes a SearchResult carrying the query.
        val search = onView { it.searchQuery() }.map { return@map SearchResult(it) }
        val starterState = StateTransactions()
        // Combines all seven partial-state streams, so each one's output reaches the same reducer.
        val changes =
            merge(transactionsFirstInit, transactionFilter, transactionRefresh, pageSelected, drafts, search, loadStatusBar)
        // Folding starts from a fresh StateTransactions, so each call to intents begins from
        // default state.
        reduce(starterState, changes)
    }
}
