/*
 * Loads paged transaction lists for a screen and reshapes each page so that drafts come first and
 * date header rows sit between days. getTransactions cancels any running load, reads the user
 * token, and builds a request from the page, the list type and the stored date range. It then
 * starts either the general or the drafts use case. Each collector passes results to
 * handleResponse, which posts the reshaped page to transactions and sets isEmpty. applyFilter
 * validates and stores the date range that later requests pick up, and lastSectionDate is shared
 * across pages and reset after a page 0 load.
 */
package com.prisalin.transactions.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.transactions.ActivitiesItemDomain
import com.prisalin.mini_domain.model.transactions.ApplyFilterModel
import com.prisalin.mini_domain.model.transactions.Range
import com.prisalin.mini_domain.model.transactions.RequestTransactionsDomain
import com.prisalin.mini_domain.model.transactions.ResponseTransactionsDomain
import com.prisalin.mini_domain.model.transactions.TransactionViewType
import com.prisalin.mini_domain.usecase.usertoken.UseCaseGetUserTokenFlow
import com.prisalin.transactions.ui.FragmentTransactions.Companion.TransactionListType

import util.DateFormatter
import com.prisalin.common.utils.Event

import usecase.GetTransactionsByDraftsUseCase
import usecase.GetTransactionsUseCase

import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import org.joda.time.DateTime

import error.ErrorState

import com.prisalin.app.android.TransactionsDirections

import com.prisalin.app.android.analytics.AnalyticsTracker

/**
 * Exposes loading, error, empty, filter and date-range state as StateFlows and the list page as
 * LiveData. The two job fields hold the collectors that getTransactions cancels before each new
 * load.
 */
class ViewModelTransactions(
    private val useCaseGetUserToken: UseCaseGetUserTokenFlow,
    private val useCaseGetTransactions: GetTransactionsUseCase,
    private val useCaseGetTransactionsByDrafts: GetTransactionsByDraftsUseCase,
    private val firebase: AnalyticsTracker
) : ViewModelBase() {

    private class ActivitiesDateComparator : java.util.Comparator<ActivitiesItemDomain> {
        override fun compare(item1: ActivitiesItemDomain?, item2: ActivitiesItemDomain?): Int {
            // compareValues treats null as smaller than any value, which is how undated drafts end
            // up first.
            return compareValues(item1?.creationDate,item2?.creationDate)
        }
    }


    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage = _errorMessage.asStateFlow()

    private val _isEmpty = MutableStateFlow(false)
    val isEmpty = _isEmpty.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading = _isLoading.asStateFlow()

    private val _dateRange = MutableStateFlow<Range?>(null)
    val dateRange = _dateRange.asStateFlow()

    private val _transactions = MutableLiveData<ResponseTransactionsDomain>()
    val transactions: LiveData<ResponseTransactionsDomain> = _transactions

    private val _filterApplied = MutableStateFlow(false)
    val filterApplied = _filterApplied.asStateFlow()

    private var draftsJob: Job? = null
    private var allTransactionsJob: Job? = null
    /**
     * Date key of the last header added. It is kept between pages so handleResponse skips the
     * header when a page continues the same day.
     */
    private var lastSectionDate: String? = null

    /**
     * Cancels and waits for both collectors so an old load cannot post into the list after a new
     * one starts. Any exception while cancelling is caught and ignored.
     */
    private suspend fun cancelJobs(){
        try {
            draftsJob?.cancelAndJoin()
            draftsJob = null
            allTransactionsJob?.cancelAndJoin()
            allTransactionsJob = null
        }catch (e:Exception){
        }
    }

    /**
     * Each addFilter call returns a request that replaces the variable, so filters stack. For page
     * 2, Withdrawal and a stored range, the result carries page 2, the range and the withdrawal
     * filter for userId. Any other list type gets only the page and the range.
     */
    private fun createRequest(page:Int, type: TransactionListType, userId: String):RequestTransactionsDomain{
        var requestTransactionsDomain = RequestTransactionsDomain(
            page = page
        )

        _dateRange.value?.let {
            requestTransactionsDomain = requestTransactionsDomain.addFilterDateRange(it)
        }

        when(type){
            TransactionListType.Deposit -> {
                requestTransactionsDomain = requestTransactionsDomain.addFilterDeposit(userId)
            }
            TransactionListType.Withdrawal -> {
                requestTransactionsDomain = requestTransactionsDomain.addFilterWithdrawal(userId)
            }
            else -> {

            }
        }

        return requestTransactionsDomain
    }


    /**
     * The job is stored so cancelJobs can stop it. The lambda given to checkForUnauthorized
     * re-runs this same load with the same request. Loading is switched off only for SUCCESS with
     * data or ERROR with an error, so any other status leaves it on.
     */
    private fun getAllTransactions(requestTransactionsDomain: RequestTransactionsDomain) {
        allTransactionsJob = viewModelScope.launch {
            useCaseGetTransactions.execute(requestTransactionsDomain)
                .collect { resource ->
                    checkForUnauthorized(resource.toPair()) { getAllTransactions(requestTransactionsDomain) }
                    postError(resource)
                    // every emission first shows loading and clears the previous error
                    setLoading(true)
                    setErrorMessage(null)
                    if (resource.status == Resource.Status.SUCCESS) {
                        resource.data?.let {
                            setLoading(false)
                            handleResponse(requestTransactionsDomain, it)
                        }
                    }
                    if (resource.status == Resource.Status.ERROR) {
                        resource.error?.let {
                            setLoading(false)
                            setErrorMessage(it.message)
                        }
                    }
                }
        }
    }

    /**
     * Same flow as getAllTransactions, but it uses the drafts use case and stores its job in
     * draftsJob. getTransactions picks it for page 0 of every type except Deposit.
     */
    private fun getTransactionsByDrafts(requestTransactionsDomain: RequestTransactionsDomain){
        draftsJob = viewModelScope.launch {
            useCaseGetTransactionsByDrafts.execute(requestTransactionsDomain)
                .collect { resource ->
                    checkForUnauthorized(resource.toPair()) { getTransactionsByDrafts(requestTransactionsDomain) }
                    postError(resource)
                    // every emission first shows loading and clears the previous error
                    setLoading(true)
                    setErrorMessage(null)
                    if (resource.status == Resource.Status.SUCCESS) {
                        resource.data?.let {
                            setLoading(false)
                            handleResponse(requestTransactionsDomain, it)
                        }
                    }
                    if (resource.status == Resource.Status.ERROR) {
                        resource.error?.let {
                            setLoading(false)
                            setErrorMessage(it.message)
                        }
                    }
                }
        }
    }

    private fun handleResponse(
        requestTransactionsDomain: RequestTransactionsDomain,
        response: ResponseTransactionsDomain
    ) {
        // Drafts (VIEW_TYPE_DRAFT) are sorted by creationDate, oldest first, with null dates first.
        // They always sit above the dated sections and get no header.
        val draftsList = response.activities.filter {
            it.viewType == TransactionViewType.VIEW_TYPE_DRAFT
        }.sortedWith(ActivitiesDateComparator())

        val listWithoutDrafts = response.activities.filter {
            it.viewType != TransactionViewType.VIEW_TYPE_DRAFT
        }

        // groupBy keeps keys in first-seen order, so sections follow the order of the response. A
        // missing creationDate is formatted as 0L.
        val map =
            listWithoutDrafts.groupBy { DateFormatter.formatDate(it.creationDate ?: 0L) }

        val newList = mutableListOf<ActivitiesItemDomain>()

        for (entry in map.entries) {
            val list = entry.value.toMutableList()
            // Example: page 0 ends with day A, and page 1 starts with more of day A and then day
            // B. On page 1, A matches lastSectionDate and gets no header, B gets one, and
            // lastSectionDate becomes B. Each group has at least one item, so list[0] exists.
            if (lastSectionDate != entry.key) {
                lastSectionDate = entry.key
                // The header is an item of VIEW_TYPE_DATE_HEADER that carries the date of the first item in
                // its group.
                list.add(
                    0, ActivitiesItemDomain(
                        creationDate = list[0].creationDate,
                        viewType = TransactionViewType.VIEW_TYPE_DATE_HEADER
                    )
                )
            }
            newList.addAll(list)
        }

        val finalList = arrayListOf<ActivitiesItemDomain>().apply {
            addAll(draftsList)
            addAll(newList)
        }

        setResponse(
            response.copy(
                activities = finalList
            )
        )
        // Empty is reported only when page 0 returns no activities at all, drafts included. Any
        // later page sets it to false.
        setEmpty(requestTransactionsDomain.page == 0 && response.activities.isEmpty())
    }


    /**
     * Checks run in order, so a missing start date is reported before a missing end date. Equal
     * dates fail the third check (100 >= 100). Tab 0 keeps the chosen end date, while any other
     * tab ends the range at the current time. The stored range is applied by the next
     * createRequest.
     */
    fun applyFilter(model: ApplyFilterModel) {
        if (model.dateFrom == null) {
            showError(model.dateFromErrorMsg)
            return
        } else if (model.dateTo == null) {
            showError(model.dateToErrorMsg)
            return
        } else if (model.dateFrom!! >= model.dateTo!!) {
            showError(model.bothErrorMsg)
            return
        }
        setDateRange(
            Range(
                model.dateFrom!!, when (model.currentTab) {
                    0 -> model.dateTo!!
                    else -> DateTime().millis
                }
            )
        )
        setFilterApplied(true)
        firebase.trackEvent("transactions_filter_kon_btn")
        navigateBack()
    }

    /**
     * Cancels the running collectors before reading the token. Deposit lists and every page after
     * 0 use the general use case, while page 0 of other types uses the drafts use case. A token
     * error ends loading and shows its message.
     */
    fun getTransactions(
        page: Int,
        type:TransactionListType
    ): Job {
        return viewModelScope.launch {
            cancelJobs()
            useCaseGetUserToken.execute(Unit).collect { resourseToken->
                postError(resourseToken)
                if (resourseToken.status == Resource.Status.SUCCESS) {
                    resourseToken.data?.let { token->
                        val requestTransactionsDomain =
                            createRequest(page = page, type= type, userId = token.userId)

                        if (type == TransactionListType.Deposit || page != 0){//for pagination page > 0
                            getAllTransactions(requestTransactionsDomain)
                        }else{
                            getTransactionsByDrafts(requestTransactionsDomain)
                        }

                    }
                }
                if (resourseToken.status == Resource.Status.ERROR) {
                    resourseToken.error?.let { error->
                        setLoading(false)
                        setErrorMessage(error.message)
                    }
                }
            }
            // This runs only after the token flow finishes collecting. The loads started inside it
            // run in their own coroutines.
            if (page == 0) clearLastSectionDate()
        }
    }

    private fun clearLastSectionDate() {
        lastSectionDate = null
    }

    private fun setLoading(loading: Boolean) {
        _isLoading.value = loading
    }

    fun setEmpty(isEmpty: Boolean) {
        _isEmpty.value = isEmpty
    }


    private fun setResponse(response: ResponseTransactionsDomain) {
        // postValue lets collectors set the page from any thread. LiveData may deliver only the
        // latest of several quick posts.
        _transactions.postValue(response)
    }

    fun setDateRange(dateRange: Range?) {
        _dateRange.value = dateRange
    }

    fun setFilterApplied(filterApplied: Boolean) {
        _filterApplied.value = filterApplied
    }

    fun setErrorMessage(message: String?) {
        _errorMessage.value = message
    }

    fun openFilter() {
        navigateDirections(TransactionsDirections.toFilter())
    }

    fun showError(msg: String){
        // Wraps the message in an Event holding an ErrorState and pushes it to the inherited
        // dialog events.
        mutableDialogEvents.setValue(
            Event(
            ErrorState(
            message = msg
        )
        ))

    }

}
