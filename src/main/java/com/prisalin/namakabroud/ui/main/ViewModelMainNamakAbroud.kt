/*
 * Backs the main namak abroud screen: on creation it requests home data for argsUrl through the
 * use case and pipes each Resource into homeResource, and from there into status, config (with
 * menu items sorted by index) and tickets. Click handlers read the latest config and turn menu
 * items, list items, tickets and detail links into navigation directions, which they pass to the
 * base class navigate. Menu items are gated on their activation status, and a deactivated item
 * raises a dialog event instead of navigating. startRequest runs again on retry and from the
 * unauthorized callback, and each run swaps the mediator's source so that only the newest request
 * feeds the screen.
 */
package com.prisalin.namakabroud.ui.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions

import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.namakAbroud.ResponseDetailConfigDomain
import com.prisalin.mini_domain.model.namakAbroud.ResponseMenuItemsDomain
import com.prisalin.mini_domain.model.namakAbroud.ResponseNamakAbroudConfigDomain
import com.prisalin.mini_domain.model.namakAbroud.ResponseNamakAbroudHomeDomain
import com.prisalin.mini_domain.model.namakAbroud.ResponseNamakAbroudMainTicketDomain
import com.prisalin.mini_domain.model.namakAbroud.StatusMenuItem
import com.prisalin.mini_domain.model.namakAbroud.StatusMenuItemActivation
import com.prisalin.mini_domain.usecase.namakabroud.UseCaseNamakAbroudHome
import com.prisalin.navigation.model.TransactionDetail
import com.prisalin.navigation.model.TransactionDetailsMode
import com.prisalin.navigation.model.namakAbroud.LineConfig
import com.prisalin.navigation.model.namakAbroud.sledge.NavModelNamakAbroudSledge
import com.prisalin.navigation.model.namakAbroud.telecabin.NavModelNamakAbroudTelecabin

import com.prisalin.namakabroud.ui.main.FragmentMainNamakAbroudDirections
import com.prisalin.namakabroud.ui.main.views.bottomSheet.BottomSheetMainNamakAbroudDirections

import com.prisalin.app.android.analytics.AnalyticsTracker
import app.base.dispatchers.DispatcherProvider

import com.prisalin.common.utils.Event
import error.ErrorState

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import res.R

class ViewModelMainNamakAbroud(
    private val configUseCase: UseCaseNamakAbroudHome,
    private val dispatchers: DispatcherProvider,
    private val argsUrl: String,
    private val firebase: AnalyticsTracker
) : ViewModelBase() {

    /**
     * Replaced on every request, starting as an empty placeholder; keeping this reference is what
     * lets the next request detach the old source from homeResource.
     */
    private var homeSource: LiveData<Resource<ResponseNamakAbroudHomeDomain?>> = MutableLiveData()
    /**
     * As a MediatorLiveData, it only forwards source emissions while it has an active observer, so
     * config, tickets and status update only while getHomeResource is observed.
     */
    private val homeResource = MediatorLiveData<Resource<ResponseNamakAbroudHomeDomain?>>()

    /**
     * Read by onMenuItemClicked, which does nothing while this is still null.
     */
    private val configData = MediatorLiveData<ResponseNamakAbroudConfigDomain>()
    val config: LiveData<ResponseNamakAbroudConfigDomain> = configData

    private val ticketsData = MediatorLiveData<List<ResponseNamakAbroudMainTicketDomain>>()
    val tickets: LiveData<List<ResponseNamakAbroudMainTicketDomain>> = ticketsData

    private val statusData = MutableLiveData<Resource.Status>()
    val status: LiveData<Resource.Status> = statusData

    init {
        // Starting in init means data loads without the screen calling anything.
        startRequest()
    }

    fun getHomeResource(): LiveData<Resource<ResponseNamakAbroudHomeDomain?>> =
        homeResource

    fun onListItemClicked(
        uid: String,
        businessId: String,
        voucherId: String,
        title: String,
        subMenuTitle: String,
        icon: String,
        type: Int
    ) {
        // Sent on the caller's thread, unlike onToolbarBackClicked, which sends its event on the
        // IO dispatcher.
        firebase.sendEvent("NmkAbrd_List_Item_Prsd")

        // Pops back to mainFragment without removing it, so the service screen sits directly above
        // main; only the telecabin path in navigateToService uses these options.
        val navOptions = NavOptions.Builder()
            .setPopUpTo(R.id.mainFragment, false)
            .build()

        // voucherId becomes the uid and the item's uid becomes the origin;
        // destinationFromTransition true selects the bottom sheet directions in
        // buildNavDirections.
        navigateToService(
            uid = voucherId,
            type = type,
            id = businessId,
            title = title,
            icon = icon,
            subMenuTitle = subMenuTitle,
            origin = uid,
            navOptions = navOptions,
            destinationFromTransition = true
        )
    }

    fun onToolbarBackClicked() {
        // The event is launched and navigateUp runs at once without waiting, so the two are not
        // ordered.
        viewModelScope.launch(dispatchers.io()) {
            firebase.sendEvent("NmkAbrd_Close_Prsd")
        }
        navigateUp()
    }

    fun onTicketClicked(ticket: ResponseNamakAbroudMainTicketDomain) {

        // Only the tracking code and mode are passed; the middle argument is always null here.
        val transactionDetail = TransactionDetail(
            ticket.trackingCode,
            null,
            TransactionDetailsMode.NAMAK_ABROUD
        )

        val directions = FragmentMainNamakAbroudDirections.actionToTransactionDetail(transactionDetail)
        navigate(directions)
    }

    fun onMenuItemClicked(menuItem: ResponseMenuItemsDomain) {
        // Any of these missing ends the click silently, with no navigation, dialog or analytics
        // event.
        val config = configData.value ?: return
        val businessId = config.businessId ?: return
        val status = menuItem.status ?: return

        // Inactive items return before logClickEvent, so no click event is logged for them.
        if (!isMenuItemActive(status)) return

        logClickEvent(menuItem.type)

        if (menuItem.supportSubMenu) {
            // Service order is kept, so the lines screen lists sub-items as the services list
            // gives them.
            val subMenuItems = menuItem.services.map { it.title to it.uid }

            navigate(
                FragmentMainNamakAbroudDirections.actionToLines(
                    LineConfig(
                        businessId,
                        menuItem.uid,
                        subMenuItems,
                        menuItem.title ?: "",
                        configData.value?.icon,
                        menuItem.type
                    )
                )
            )
        } else {

            val type = menuItem.type
            val uid = menuItem.uid
            val title = menuItem.title ?: ""
            // An empty services list gives an empty subMenuTitle. Origin below falls back to null
            // instead.
            val subMenuTitle = menuItem.services.map { it.title }.firstOrNull().orEmpty()
            val icon = configData.value?.icon
            // For services [(A, u1), (B, u2)], subMenuTitle is "A" and origin is "u1";
            // buildNavDirections later turns a null origin into "".
            val origin = menuItem.services.map { it.uid }.firstOrNull()

            val navOptions = NavOptions.Builder()
                .setPopUpTo(R.id.mainFragment, false)
                .build()

            navigateToService(
                uid = uid,
                type = type,
                id = businessId,
                title = title,
                icon = icon,
                subMenuTitle = subMenuTitle,
                origin = origin,
                navOptions = navOptions,
                destinationFromTransition = false
            )
        }
    }

    fun onDetailConfigClicked(detailConfig: ResponseDetailConfigDomain?) {
        // A null detailConfig is ignored.
        detailConfig?.let {
            navigate(
                FragmentMainNamakAbroudDirections.actionToWebView(
                    it.url,
                    it.title
                )
            )
        }
    }

    /**
     * Returns the Job so that retryRequest can hand it to the caller.
     */
    private fun startRequest(): Job = viewModelScope.launch(dispatchers.main()) {

        // Detaching before the IO call stops the old source from updating the screen while the new
        // result loads.
        homeResource.removeSource(homeSource)

        // The use case runs on the IO dispatcher; addSource then runs back on the main dispatcher,
        // where MediatorLiveData requires it. A request that overlapped this one may have added its
        // source meanwhile, so that source is detached too before this one takes its place.
        homeSource = withContext(dispatchers.io()) {
            configUseCase(argsUrl)
        }.also { homeResource.removeSource(homeSource) }

        // Each emission updates homeResource, status, config and tickets in that order before the
        // unauthorized check and error posting run.
        homeResource.addSource(homeSource) { newConfig ->
            homeResource.value = newConfig

            statusData.value = newConfig.status

            // Menu items with index 3, 1, 2 come out as 1, 2, 3; missing menu items become an
            // empty list, and config is null when data or config is null.
            configData.value = newConfig.data?.config?.copy(
                menuItems = newConfig.data?.config?.menuItems?.sortedBy { it.index }?.toMutableList().orEmpty()
            )

            ticketsData.value = newConfig.data?.tickets

            // The callback restarts the request, which detaches this source and attaches a fresh
            // one.
            checkForUnauthorized(newConfig.toPair()) {
                startRequest()
            }

            // Runs for every emission, including successful ones.
            postError(newConfig)
        }
    }

    fun retryRequest(): Job {
        return startRequest()
    }

    // type 0 opens the telecabin, type 1 the sledge
    private fun navigateToService(
        uid: String,
        type: Int,
        id: String,
        title: String,
        subMenuTitle: String,
        icon: String?,
        origin: String?,
        navOptions: NavOptions,
        destinationFromTransition: Boolean
    ) {

        // Types other than 0 and 1 do nothing.
        if (type == 0) {
            navigate(
                buildNavDirections(
                    uid = uid,
                    type = type,
                    businessID = id,
                    title = title,
                    icon = icon,
                    subMenuTitle = subMenuTitle,
                    origin = origin,
                    navOptions = navOptions,
                    fromTransition = destinationFromTransition
                ),
                navOptions
            )
        } else if (type == 1) {

            // The sledge model carries no sub menu title or origin, and these navOptions are not
            // passed on; a null icon becomes "".
            val navModelSledge = NavModelNamakAbroudSledge(
                id,
                uid,
                title,
                icon ?: ""
            )

            navigate(
                FragmentMainNamakAbroudDirections.actionToSledge(navModelSledge)
            )
        }
    }

    private fun buildNavDirections(
        uid: String,
        type: Int,
        businessID: String,
        title: String,
        subMenuTitle: String,
        icon: String?,
        origin: String?,
        navOptions: NavOptions,
        fromTransition: Boolean
    ): NavDirections {
        // Both branches build the same telecabin model and differ only in which directions class
        // provides the action.
        return if (fromTransition) {
            val modelTransition = NavModelNamakAbroudTelecabin(
                origin ?: "",
                businessID,
                uid,
                title,
                subMenuTitle,
                icon ?: "",
                type
            )
            BottomSheetMainNamakAbroudDirections.actionToTelecabin(modelTransition)
        } else {
            val modelTransition = NavModelNamakAbroudTelecabin(
                origin ?: "",
                businessID,
                uid,
                title,
                subMenuTitle,
                icon ?: "",
                type
            )
            FragmentMainNamakAbroudDirections.actionToTelecabin(modelTransition)
        }
    }

    /**
     * ACTIVE gives true, DEACTIVE shows a dialog with the item's message and gives false, and any
     * other status gives false with no dialog.
     */
    private fun isMenuItemActive(statusMenuItem: StatusMenuItem): Boolean {
        when (statusMenuItem.status) {
            StatusMenuItemActivation.ACTIVE -> return true
            StatusMenuItemActivation.DEACTIVE -> {
                mutableDialogEvents.value =
                    Event(ErrorState(statusMenuItem.message))
            }

            else -> return false
        }
        return false
    }

    private fun logClickEvent(type: Int) {
        // This follows the same 0 and 1 mapping as navigateToService, and any other type logs
        // nothing.
        if (type == 0) {
            firebase.sendEvent("NmkAbrd_TC_Prsd")
        } else if (type == 1) {
            firebase.sendEvent("NmkAbrd_SL_Prsd")
        }
    }

    fun onViewResumed() {}
}
