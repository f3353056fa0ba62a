/*
 * Drives the schedule list screen in a one-way flow: retry clicks from the view fetch the list
 * through the use case, and item clicks become selection results. Both streams are merged and
 * folded by reduce into a ScheduleListState, starting from its default. Each new state goes to
 * render, which pushes loading, items, selection, dismissal and error onto the view. The private
 * mappers only wrap inputs into the result types the reducer consumes.
 */
package com.prisalin.app.android.ui.setting.schedule.list

import com.prisalin.app.android.domain.model.schedule.list.ResponseScheduleListDomain
import com.prisalin.app.android.domain.model.schedule.list.ScheduleItemDomain
import com.prisalin.app.android.domain.usecase.schedule.list.ScheduleListUseCase
import com.prisalin.app.android.slick.SlickPresenterUni
import com.prisalin.app.android.slick.SlickResult
import io.reactivex.Scheduler
import io.reactivex.functions.Function

class PresenterScheduleList(
    main: Scheduler,
    io: Scheduler,
    private val useCaseScheduleList: ScheduleListUseCase
) : SlickPresenterUni<ScheduleListView, ScheduleListState>(main, io) {

    override fun bindIntents(view: ScheduleListView) {
        // every retry signal reloads the list, starting with a loading result and turning failures into an error result
        val signalScheduleList = intent(ViewSignalSelector()).J {
            useCaseScheduleList.execute(Unit)
                .w(ioScheduler)
                .q(SuccessMapper())
                .r(mainScheduler)
                .y()
                .q0(LoadingResult())
                .i0(ErrorMapper())
        }

        // Item clicks skip the use case and turn directly into an ItemResult for the reducer.
        val operationsScheduleItemSelection = intent(ItemSelectionSelector()).Z(ItemMapper())

        reduce(
            ScheduleListState(),
            merge(
                signalScheduleList,
                operationsScheduleItemSelection
            )
        )
    }

    override fun render(state: ScheduleListState, view: ScheduleListView) {
        state.selectedItem().value?.let { view.showSelected(it) }
        if (state.dismiss().value) view.dismiss()
        view.showLoading(state.loading().value)
        val items = state.items().value
        // With items present, the empty view follows the list size, so zero items shows it; with
        // no items in the state, empty is shown only if the view holds no items and is not
        // loading, which leaves a list already on screen alone.
        if (items != null) {
            view.showItems(items)
            view.showEmpty(items.isEmpty())
        } else if (!view.hasItems() && !view.isLoading()) view.showEmpty(true)

        val error = state.error().value
        // A null error hides the connection error only when the view reports no error of its own
        // and is not loading.
        if (error != null) {
            view.showConnectionError(true)
            view.handleError(error)
        } else if (!view.hasError() && !view.isLoading()) view.showConnectionError(false)
    }

    private class ViewSignalSelector : SlickPresenterUni.IntentProvider<Unit, ScheduleListView> {
        override fun provide(it: ScheduleListView) = it.retryClicks()
    }

    private class ItemSelectionSelector : SlickPresenterUni.IntentProvider<ScheduleItemDomain, ScheduleListView> {
        override fun provide(it: ScheduleListView) = it.itemClicks()
    }

    private class SuccessMapper : Function<ResponseScheduleListDomain, SlickResult<ScheduleListState>> {
        override fun apply(it: ResponseScheduleListDomain) = SuccessResult(it)
    }

    private class ErrorMapper : Function<Throwable, SlickResult<ScheduleListState>> {
        override fun apply(it: Throwable) = ErrorResult(it)
    }

    private class ItemMapper : Function<ScheduleItemDomain, SlickResult<ScheduleListState>> {
        override fun apply(it: ScheduleItemDomain) = ItemResult(it)
    }
}
