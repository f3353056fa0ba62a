/*
 * Drives the toll station picker: bindIntents() merges list loading, station selection and confirm
 * clicks into changes on a TollSelectStationsState, and render() pushes each state onto
 * TollSelectStationsView. The list is fetched with the view's tollListParams(). A result becomes
 * TollStationsLoaded and a failure becomes TollStationsError. Confirm clicks send analytics events
 * and become TollStationsConfirm. Stations are shown only after unavailable ones are filtered out.
 */
package com.prisalin.app.android.ui.toll

import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.app.android.core.usecase.toll.TollListUseCase
import com.prisalin.app.android.domain.model.toll.TollList
import com.prisalin.app.android.domain.model.toll.TollListItem
import com.prisalin.app.android.domain.model.toll.TollStation
import com.prisalin.app.android.slick.SlickPresenterUni
import com.prisalin.app.android.tracking.adjust.event.AdjustEvent
import io.reactivex.Scheduler

class PresenterTollSelectStations(
    main: Scheduler,
    io: Scheduler,
    val adjustAnalytics: AnalyticsTracker,
    val xtremeAnalytics: AnalyticsTracker,
    val firebaseAnalytics: AnalyticsTracker,
    private val useCaseTollList: TollListUseCase
) : SlickPresenterUni<TollSelectStationsView, TollSelectStationsState>(main, io) {

    override fun bindIntents(view: TollSelectStationsView) {
        // The use case is called once per bindIntents(), with the params the view holds at that
        // moment.
        val loadActions = useCaseTollList.execute(view.tollListParams())
            .b(mainScheduler)
            .map(StationsSelectedActionMapper)
            .onErrorReturn(StationsErrorActionMapper)
            .a(TollStationsLoading()).a(TollStationsLoading())

        val selectActions = this.intent(StationSelectionSubjectSelector)
            .map(StationSelectionActionMapper)

        val confirmActions = this.intent(ConfirmClickSubjectSelector)
            .b {
                adjustAnalytics.trackEvent(AdjustEvent("ADJUST_EVENT_TOKEN"))
                xtremeAnalytics.sendEvent("toll-list-edame-btn")
                firebaseAnalytics.sendEvent("toll_list_edame_btn")
                firebaseAnalytics.sendEvent("Toll_List_Edameh_btn_Prsd")
            }
            .map(ConfirmActionMapper)

        val actions = merge(loadActions, selectActions, confirmActions)
        val startState = TollSelectStationsState()
        bind(startState, actions)
    }

    override fun render(state: TollSelectStationsState, view: TollSelectStationsView) {

        // Here shouldHandle() yields the list or null, and showTollList runs only for a non-null
        // value.
        state.tollListEvent.shouldHandle()?.let { tollBill ->
            view.showTollList(tollBill)
        }
        view.showLoading(state.loading)
        view.setConfirmEnabled(state.confirmEnabled)
        view.handleError(state.error)

        if (state.showStationsEvent.shouldHandle()) {
            val filteredStations = filterAvailableStations(state.tollList)
            // Null comes only from a missing list or missing items; an item list that filtering
            // leaves empty still goes to showStations.
            if (filteredStations == null) {
                view.showNoStations()
            } else {
                view.showStations(filteredStations, view.tollListParams(), view.listExtras(), state.selection, state.total)
            }
        }
    }

    // Keeps only available stations of each item and drops items left without any
    private fun filterAvailableStations(tollBill: TollList?): List<TollListItem>? =
        tollBill?.items
            ?.let {
                // Example: an item with one available station and one unavailable station keeps
                // only the available one; an item whose stations are all unavailable is dropped.
                it.map { bill ->
                    bill.copy(stations = bill.stations.filter(TollStation::isAvailable))
                }.filter { bill ->
                    bill.stations.size > 0
                }
            }
}
