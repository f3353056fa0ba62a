/*
 * Drives a traffic-fine list screen. It fetches the fines for the tracking code in its navigation
 * args and exposes them, with loading and error flags, as read-only StateFlows. Clicks go to
 * either the detail or the payment destination. getTrafficFines fills the fines state and
 * sortFines later reads that same state, so sorting only works after a load that carried data.
 * Every sort builds a new list: one of four orderings is applied, then the unpaid fines are placed
 * first, followed by a header item and the paid fines.
 */
package com.prisalin.traffic_infringement.ui.listv2

import androidx.lifecycle.viewModelScope
import ax.GetTrafficFinesUseCase
import com.prisalin.traffic_infringement.ui.listv2.FragmentTrafficFinesListDirections
import c70.NavArgsFactory
import com.prisalin.traffic_infringement.ui.listv2.FragmentTrafficFinesListArgs
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.trafficInfringement.FineDetailV2Domain
import com.prisalin.mini_domain.model.trafficInfringement.FineV2Domain
import com.prisalin.mini_domain.model.trafficInfringement.InfringementVHType
import com.prisalin.mini_domain.model.trafficInfringement.TrafficFinesDtoV2Domain
import com.prisalin.mini_domain.model.trafficInfringement.TrafficInfringementPayV2Status
import com.prisalin.navigation.model.traffic_infringement.NavModelConfigTrafficInfringement
import com.prisalin.traffic_infringement.ui.listv2.bottomsheet.TrafficInfringementListSortType
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import com.prisalin.app.android.analytics.AnalyticsTracker

class ViewModelTrafficFines(
    private val args: FragmentTrafficFinesListArgs,
    private val useCaseGetTrafficFines: GetTrafficFinesUseCase,
    private val fireBase: AnalyticsTracker

) : ViewModelBase() {

    /**
     * Stays null until a SUCCESS emission carrying data arrives; sortFines and onPayAllClick read
     * it directly.
     */
    private val mutableTrafficFines = MutableStateFlow<TrafficFinesDtoV2Domain?>(null)
    val trafficFinesState: StateFlow<TrafficFinesDtoV2Domain?> = mutableTrafficFines.asStateFlow()

    private val mutableLoading = MutableStateFlow(false)
    val loading = mutableLoading.asStateFlow()

    private val mutableErrorMessage = MutableStateFlow<String?>(null)
    val errorMessage = mutableErrorMessage.asStateFlow()

    private fun navigateToDetails() {
        navigateDirectionsDefaults(
            FragmentTrafficFinesListDirections.actionFineListFragmentV2ToFineDetailsFragmentV2(
                args.trafficInfringement,
                args.trackingInfo.trackingCode,
                args.trafficInfringement
            )
        )
    }

    private fun setErrorMessage(message: String?) {
        mutableErrorMessage.value = message
    }

    private fun trackEvent(event: String) {
        fireBase.logEvent(event)
    }

    private fun setLoading(isLoading: Boolean) {
        mutableLoading.value = isLoading
    }

    private fun setTrafficFines(domain: TrafficFinesDtoV2Domain) {
        mutableTrafficFines.value = domain
    }

    /**
     * Builds a list entry that is not a fine but a header view-holder item, with a fixed title,
     * used to separate the two groups in insertPaidHeader.
     */
    fun createHeaderItem(): FineV2Domain {
        return FineV2Domain(
            viewHolderType = InfringementVHType.HEADER,
            viewHolderHeaderTitle = "پرداخت شده\u200cها"
        )
    }

    /**
     * A fine with a null status passes neither this filter nor filterPaid, so insertPaidHeader
     * drops it from the sorted result.
     */
    fun filterUnpaid(fines: ArrayList<FineV2Domain>): List<FineV2Domain> {
        return fines.filter {
            it.status != null && it.status != TrafficInfringementPayV2Status.PAID
        }
    }

    fun filterPaid(fines: ArrayList<FineV2Domain>): List<FineV2Domain> {
        return fines.filter {
            it.status != null && it.status == TrafficInfringementPayV2Status.PAID
        }
    }


    /**
     * Each call launches a new collection in viewModelScope and returns its Job. The lambda given
     * to checkForUnauthorized calls getTrafficFines again, which starts a fresh fetch rather than
     * continuing this one.
     */
    fun getTrafficFines(): Job =
        viewModelScope.launch {
            useCaseGetTrafficFines.execute(args.trackingInfo.trackingCode).collect {
                checkForUnauthorized(
                    it.toPair(),

                    ) { getTrafficFines() }

                // Every emission first clears the error and shows loading
                setErrorMessage(null)
                setLoading(true)

                when (it.status) {
                    Resource.Status.SUCCESS -> {
                        // Only a SUCCESS that carries data clears loading and publishes the fines;
                        // any other status leaves the flags as they were just set.
                        it.data?.run {
                            setLoading(false)
                            setTrafficFines(this)
                        }
                    }

                    Resource.Status.ERROR -> {
                        // Loading is cleared and the message is shown only when an error object is
                        // present.
                        it.error?.let { error ->
                            setLoading(false)
                            setErrorMessage(error.message)
                        }
                    }

                    else -> Unit
                }
            }

        }


    fun onPayAllClick() {
        trackEvent("DrvngFine_FineList_Pay_btn_Prsd")
        // Pays everything at once by wrapping the response's total amount, bill id and payment id
        // in a single synthetic fine. Nothing happens until the fines are loaded, and a missing
        // plate number is sent as an empty string.
        val total = trafficFinesState.value
        total?.let {
            navigateDirectionsDefaults(
                FragmentTrafficFinesListDirections.actionFineListFragmentV2ToPaymentFragmentV2(
                    args.trafficInfringement,
                    NavArgsFactory.create(
                        FineV2Domain(
                            fineDetail = FineDetailV2Domain(
                                amount = total.totalAmount?.amount,
                                billId = total.billId,
                                paymentId = total.paymentId
                            )
                        ),
                        total.plainPlateNo ?: "",
                        args.plateInformation.plateOwnerName
                    )
                )
            )
        }
    }

    fun onPayFineClick(
        config: NavModelConfigTrafficInfringement,
        fineV2Domain: FineV2Domain,
        plateNo: String
    ) {
        trackEvent("DrvngFine_FineList_Pay_btn_Prsd")
        // Unlike onPayAllClick, the navigation config comes from the caller instead of
        // args.trafficInfringement; both log the same event name.
        navigateDirectionsDefaults(
            FragmentTrafficFinesListDirections.actionFineListFragmentV2ToPaymentFragmentV2(
                config,
                NavArgsFactory.create(
                    fineV2Domain,
                    plateNo,
                    args.plateInformation.plateOwnerName
                )
            )
        )

    }

    fun onDetailsClick() {
        navigateToDetails()
    }


    /**
     * The filters keep input order inside each group. For example, unpaid A, B and paid C give A,
     * B, header, C. With no paid fines, a copy of the unpaid list is returned with no header.
     */
    fun insertPaidHeader(originalList: ArrayList<FineV2Domain>): ArrayList<FineV2Domain> {
        val mutableList = filterUnpaid(originalList)
        val hasPaid = filterPaid(originalList)

        if (hasPaid.isEmpty()) return ArrayList(mutableList)

        val header = createHeaderItem()
        return ArrayList<FineV2Domain>().apply {
            addAll(mutableList)
            add(header)
            addAll(hasPaid)
        }
    }


    fun sortByCheapest(originalList: ArrayList<FineV2Domain>): ArrayList<FineV2Domain> {
        // sortedBy places null keys before any value, so amounts 300, null, 100 become null, 100,
        // 300.
        return ArrayList(originalList.sortedBy { it.fineDetail?.amount })
    }


    fun sortByLatest(originalList: ArrayList<FineV2Domain>): ArrayList<FineV2Domain> {
        // Newest first is ascending date order reversed, so fines without a date end up last.
        // Reversing also flips the order of fines that share a date.
        return ArrayList(originalList.sortedBy { it.fineDetail?.date }.reversed())
    }


    fun sortByMostExpensive(originalList: ArrayList<FineV2Domain>): ArrayList<FineV2Domain> {
        // Same reversal as sortByLatest: amounts 300, null, 100 become 300, 100, null.
        return ArrayList(originalList.sortedBy { it.fineDetail?.amount }.reversed())
    }


    fun sortByOldest(originalList: ArrayList<FineV2Domain>): ArrayList<FineV2Domain> {
        return ArrayList(originalList.sortedBy { it.fineDetail?.date })
    }


    /**
     * Maps the bottom-sheet position to a sort type, sorts the loaded fines and then groups them.
     * The force-unwraps throw if either the state or its fines list is still null.
     */
    fun sortFines(position: Int): ArrayList<FineV2Domain> {
        return when (TrafficInfringementListSortType.fromSortType(position)) {
            TrafficInfringementListSortType.MOST_EXPENSIVE ->
                insertPaidHeader(sortByMostExpensive(mutableTrafficFines.value!!.fines!!))

            TrafficInfringementListSortType.CHEAPEST ->
                insertPaidHeader(sortByCheapest(mutableTrafficFines.value!!.fines!!))

            TrafficInfringementListSortType.LATEST ->
                insertPaidHeader(sortByLatest(mutableTrafficFines.value!!.fines!!))

            TrafficInfringementListSortType.OLDEST ->
                insertPaidHeader(sortByOldest(mutableTrafficFines.value!!.fines!!))
        }
    }
}
