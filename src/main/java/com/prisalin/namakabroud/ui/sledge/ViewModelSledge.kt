/*
 * Loads the sledge service menu for one business and voucher, lets the user change how many people
 * book each service, and then opens a bottom sheet with the selection. The constructor starts the
 * load: the use case runs on the IO dispatcher and returns a LiveData, which a MediatorLiveData
 * then observes. Each emission updates the result, status and refresh streams. The count methods
 * change the services held in that result and post it again. Continuing reads that same value to
 * build the totals.
 */
package com.prisalin.namakabroud.ui.sledge

import com.prisalin.app.android.analytics.AnalyticsTracker
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.namakAbroud.RequestConfigDomain
import com.prisalin.mini_domain.model.namakAbroud.ResponseNamakAbroudSledgeDomain
import com.prisalin.mini_domain.model.namakAbroud.ResponseServiceMenusDomain
import com.prisalin.mini_domain.usecase.namakabroud.UseCaseSledge
import com.prisalin.navigation.model.namakAbroud.sledge.NavModelBottomSheetSledge
import com.prisalin.navigation.model.namakAbroud.sledge.NavModelNamakAbroudSledge
import com.prisalin.navigation.model.namakAbroud.sledge.Sledge
import app.base.dispatchers.DispatcherProvider
import com.prisalin.namakabroud.ui.sledge.FragmentSledgeDirections
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ViewModelSledge(
    private val getSledgeUseCase: UseCaseSledge,
    private val params: NavModelNamakAbroudSledge,
    private val dispatchers: DispatcherProvider,
    private val firebase: AnalyticsTracker
) : ViewModelBase() {

    /**
     * Holds the latest menu. It is both what the UI observes and the state that the count methods
     * and onContinueClicked read and rewrite.
     */
    private val sledgeResult = MediatorLiveData<Resource<ResponseNamakAbroudSledgeDomain>>()
    /**
     * Starts as an empty MutableLiveData so the first removeSource call has a real object to
     * remove.
     */
    private var sledgeSource: LiveData<Resource<ResponseNamakAbroudSledgeDomain>> = MutableLiveData()

    private val statusSource: MutableLiveData<Resource.Status> = MutableLiveData()
    private val changedIndex = MutableLiveData<Int>()
    private val refreshEvent = MutableLiveData<Unit>()

    init {
        loadTelecabins()
    }

    private fun loadTelecabins() {
        // Runs on the main dispatcher because MediatorLiveData source changes and setValue must
        // happen on the main thread. Only the use-case call moves to IO.
        viewModelScope.launch(dispatchers.main()) {
            // Detach the previous source before requesting a fresh one
            sledgeResult.removeSource(sledgeSource)
            withContext(dispatchers.io()) {
                sledgeSource = getSledgeUseCase.invoke(
                    RequestConfigDomain(
                        businessId = params.businessId,
                        uid = params.voucherId,
                        voucherId = params.voucherId
                    )
                )
            }

            // Each emission fills result, refresh and status in that order, then runs the
            // unauthorized check and error posting.
            sledgeResult.addSource(sledgeSource) {
                sledgeResult.value = it
                refreshEvent.value = Unit
                statusSource.value = it.status
                // The callback reruns the whole load, so its removeSource step detaches this
                // source before a new one is attached.
                checkForUnauthorized(it.toPair()) {
                    loadTelecabins()
                }
                postError(it)
            }
        }
    }

    val statusLiveData: LiveData<Resource.Status>
        get() = statusSource

    val refreshEventLiveData: LiveData<Unit>
        get() = refreshEvent

    val changedIndexLiveData: LiveData<Int>
        get() = changedIndex

    val result: LiveData<Resource<ResponseNamakAbroudSledgeDomain>>
        get() = sledgeResult

    fun onContinueClicked() {
        firebase.sendEvent("NmkAbrd_SLpg_Edameh_btn_Prsd")
        // Only services with at least one person count towards the order. For example, counts 2 at
        // 50000 and 1 at 30000 give a total of 130000 and ticket info "2 A - 1 B". With nothing
        // selected, the total is 0, the info is empty and the list is empty.
        val servicesChangedPerson = sledgeResult.value?.data?.services?.filter { it.personCount > 0 }
        val navModel = NavModelBottomSheetSledge(
            businessId = params.businessId,
            voucherId = params.voucherId,
            businessName = params.businessName,
            businessImage = params.businessImage,
            totalAmount = servicesChangedPerson?.map { it.price * it.personCount }?.sum() ?: 0,
            ticketInfo = servicesChangedPerson?.map {
                "${it.personCount} ${it.title}"
            }?.joinToString(separator = " - ") ?: "",
            selectedTickets = servicesChangedPerson?.map {
                // Every selected service must have a uid, because a null one throws here.
                Sledge(
                    uid = it.uid!!,
                    ticketCount = it.personCount
                )
            } ?: listOf(),
            colors = sledgeResult.value?.data?.colors ?: listOf(),
            tacUrl = sledgeResult.value?.data?.tacUrl,
            tacTitle = sledgeResult.value?.data?.tacTitle ?: "",
            vatDetails = sledgeResult.value?.data?.payDetail?.details ?: listOf()
        )
        navigate(
            FragmentSledgeDirections.toBottomSheetSledge(
                navModel
            )
        )
    }

    /**
     * Finds the service by uid and lowers its count. If there is no match, no data or no services,
     * nothing changes and nothing is emitted.
     */
    fun decreasePersonCount(responseServiceMenusDomain: ResponseServiceMenusDomain) {
        val services = sledgeResult.value?.data
        sledgeResult.value?.data?.services?.let { listService ->
            //Change person count
            listService.indexOfFirst { it.uid == responseServiceMenusDomain.uid }.let {
                if (it > -1) {
                    // Changes the shared item in place, so the copied response below holds the
                    // same list object with the new count.
                    listService[it].personCount--
                    sledgeResult.value = Resource(
                        status = Resource.Status.SUCCESS,
                        data = services?.copy(
                            services = listService
                        ),
                        error = null
                    )
                    // Gives observers the position of the row to redraw without rebuilding the
                    // whole list.
                    changedIndex.value = it
                }
            }
        }
    }

    fun increasePersonCount(responseServiceMenusDomain: ResponseServiceMenusDomain) {
        val services = sledgeResult.value?.data
        sledgeResult.value?.data?.services?.let { listService ->
            //Change person count
            listService.indexOfFirst { it.uid == responseServiceMenusDomain.uid }.let {
                if (it > -1) {
                    // Caps the count at maxPerson. With maxPerson 4 and a count already at 4, the
                    // tap changes nothing and emits nothing.
                    if (listService[it].personCount < listService[it].maxPerson) {
                        listService[it].personCount++
                        sledgeResult.value = Resource(
                            status = Resource.Status.SUCCESS,
                            data = services?.copy(
                                services = listService
                            ),
                            error = null
                        )
                        // Signals the single row whose count went up.
                        changedIndex.value = it
                    }
                }
            }
        }
    }

}
