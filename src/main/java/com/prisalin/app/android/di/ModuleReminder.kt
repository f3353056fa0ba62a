/*
 * Declares two Koin modules that wire the reminder and schedule screens. Presenters are registered
 * as view models and get their main and io schedulers by qualifier, while use cases are singletons
 * built from API clients resolved by type. Each presenter's plain get() calls are resolved by
 * parameter type, so the use case singletons here feed the presenters. Lookups only succeed if the
 * schedulers, API clients and named values are registered in the same Koin application.
 */
package com.prisalin.app.android.di

import com.prisalin.app.android.domain.usecase.reminder.add.AddReminderUseCase
import com.prisalin.app.android.domain.usecase.reminder.add.AddReminderUseCaseImpl
import com.prisalin.app.android.domain.usecase.reminder.scheduleSettings.ScheduleSettingsUseCase
import com.prisalin.app.android.domain.usecase.reminder.scheduleSettings.ScheduleSettingsUseCaseImpl
import com.prisalin.app.android.domain.usecase.reminder.scheduleList.ScheduleListUseCase
import com.prisalin.app.android.domain.usecase.reminder.scheduleList.ScheduleListUseCaseImpl
import com.prisalin.app.android.domain.usecase.reminder.scheduleRemove.RemoveScheduleUseCase
import com.prisalin.app.android.domain.usecase.reminder.scheduleRemove.RemoveScheduleUseCaseImpl
import com.prisalin.app.android.domain.usecase.reminder.reminderSettings.ReminderSettingsUseCase
import com.prisalin.app.android.domain.usecase.reminder.reminderSettings.ReminderSettingsUseCaseImpl
import com.prisalin.app.android.ui.setting.schedule.details.PresenterScheduleDetail
import com.prisalin.app.android.ui.setting.schedule.list.PresenterScheduleList
import com.prisalin.app.android.ui.topUp.reminder.PresenterBottomSheetAddReminder
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val moduleAddReminder = module {
    // viewModel gives each owner its own presenter that survives configuration changes. The
    // qualifiers main and io choose between scheduler definitions, and a lookup by a name with no
    // definition fails when the presenter is created.
    viewModel {
        PresenterBottomSheetAddReminder(
            mainScheduler = get(named("main")),
            workerScheduler = get(named("io")),
            interactorAddReminder = get(),
            interactorScheduleSetting = get(),
            interactorReminderSetting = get(),
            tracker = get(named("firebase"))
        )
    }

    // single builds one shared instance on first lookup and reuses it for every later request for
    // this interface.
    single<AddReminderUseCase> {
        AddReminderUseCaseImpl(
            apiDospayReminder = get()
        )
    }

    single<ScheduleSettingsUseCase> {
        ScheduleSettingsUseCaseImpl(
            apiDigiPaySchedule = get()
        )
    }

    single<ReminderSettingsUseCase> {
        ReminderSettingsUseCaseImpl(
            apiDigiPayReminder = get()
        )
    }
}

val moduleScheduleList = module {

    viewModel {
        PresenterScheduleList(
            mainScheduler = get(named("main")),
            workerScheduler = get(named("io")),
            interactor = get()
        )
    }

    viewModel {
        PresenterScheduleDetail(
            mainScheduler = get(named("main")),
            workerScheduler = get(named("io")),
            interactor = get()
        )
    }

    single<ScheduleListUseCase> {
        // The base URL is looked up by the exact qualifier IMAGE_URL, so that name must be
        // registered.
        ScheduleListUseCaseImpl(
            digiPaySchedule = get(),
            imageUrlBase = get(named("IMAGE_URL"))
        )
    }
    single<RemoveScheduleUseCase> {
        RemoveScheduleUseCaseImpl(
            digiPaySchedule = get()
        )
    }


}
