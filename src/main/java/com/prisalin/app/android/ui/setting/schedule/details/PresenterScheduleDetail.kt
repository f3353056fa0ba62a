/*
 * Drives the delete flow of the schedule detail screen. Each id emitted on the view's delete
 * subject calls the remove use case on the io scheduler. That call emits RemoveLoading first, then
 * DeleteSuccess or DeleteError. The results are folded into ScheduleDetailState, starting from a
 * default state, and each resulting state is passed to renderState.
 */
package com.prisalin.app.android.ui.setting.schedule.details

import com.prisalin.app.android.domain.model.schedule.remove.ResponseDeleteScheduleDomain
import com.prisalin.app.android.domain.usecase.schedule.remove.RemoveScheduleUseCase
import com.prisalin.app.android.slick.SlickPresenterUni
import io.reactivex.Scheduler
import io.reactivex.Single

class PresenterScheduleDetail(main: Scheduler, io: Scheduler, private val useCaseRemoveSchedule: RemoveScheduleUseCase) :
    SlickPresenterUni<ScheduleDetailContract, ScheduleDetailState>(main, io) {

    override fun subscribeToInput(view: ScheduleDetailContract) {
        bindState(
            ScheduleDetailState(),
            toStates(
                selectInput(InputSubjectSelector)
                    .flatMap { id ->
                        (useCaseRemoveSchedule.execute(id) as Single<ResponseDeleteScheduleDomain>)
                            .subscribeOn(ioScheduler)
                            .map(DeleteResultMapper)
                            .toObservable()
                            .startWith(RemoveLoading())
                            .onErrorReturn(DeleteErrorMapper)
                    }
            )
        )
    }

    override fun renderState(state: ScheduleDetailState, view: ScheduleDetailContract) {
        view.setLoading(state.loading().value)
        if (state.deleted().value)
            view.onDeleted()
        state.error().value?.let { view.showError(it) }
    }
}
