/*
 * Registers the schedule feature's Koin definitions: view models for the list, add, detail and
 * remove screens, and the loaders, creator, editor, remover and adapter behind them. Each get()
 * resolves from the loaded Koin graph when the object is created.
 */
package com.prisalin.schedule.di

import com.prisalin.navigation.model.bill.ScheduleDetailView
import com.prisalin.schedule.add.ViewModelBottomSheetAddSchedule
import com.prisalin.schedule.detail.ViewModelScheduleDetail
import com.prisalin.schedule.list.AdapterSchedule
import com.prisalin.schedule.list.ViewModelScheduleList
import com.prisalin.schedule.remove.ViewModelScheduleRemove
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import scheduleadd.ScheduleCreator
import scheduledraft.ScheduleLoader
import schedulelist.ScheduleListLoader
import scheduleremove.ScheduleRemover
import scheduleperiods.ScheduleEditor

val moduleFeatureSchedule = module {
    viewModel { ViewModelScheduleList(get()) }
    // The id comes from parametersOf at the injection site, and the last argument takes the
    // definition registered under the firebase qualifier.
    viewModel { (id: String) ->
        ViewModelBottomSheetAddSchedule(
            id,
            get(),
            get(),
            get(),
            get(named("firebase"))
        )
    }
    viewModel { (scheduleDetail: ScheduleDetailView) -> ViewModelScheduleDetail(scheduleDetail) }
    viewModel { (id: String) -> ViewModelScheduleRemove(id, get()) }
    // single shares one ScheduleRemover for the app's lifetime, while each factory below builds a
    // new instance per request.
    single { ScheduleRemover(get()) }
    factory { ScheduleCreator(get()) }
    factory { ScheduleLoader(get()) }
    factory { ScheduleListLoader(get()) }
    factory {
        ScheduleEditor(get())
    }
    factory {
        AdapterSchedule()
    }
}
