/*
 * Declares a Koin module for the card management feature. Use cases are registered as factories,
 * so every injection builds a new instance, and each takes one dependency resolved from the rest
 * of the graph. View models are registered through the viewModel DSL and get their constructor
 * arguments by type. The module must be loaded into Koin before any of these view models is
 * requested.
 */
package com.prisalin.card_management.di

import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.card_management.ui.actions.CardActionsViewModel
import com.prisalin.card_management.ui.CardManagementViewModel
import usecases.InquiryCardUseCase
import usecases.EditCardUseCase
import com.prisalin.card_management.ui.add.ViewModelAddCard
import com.prisalin.card_management.ui.debitcard.ViewModelAttachDebitCard
import com.prisalin.card_management.ui.debitcard.ViewModelDetachDebitCard
import com.prisalin.card_management.ui.tab.ViewModelCardManagementTab
import viewmodel.SelectExpireDateViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import usecases.RegisterCardUseCase
import usecases.AttachDebitCardUseCase
import usecases.DetachDebitCardUseCase
import usecases.GetCardsSourceUseCase
import usecases.GetCardsDestinationUseCase

val moduleFeatureCardManagement = module {

    factory { GetCardsSourceUseCase(get()) }

    factory { GetCardsDestinationUseCase(get()) }

    factory { EditCardUseCase(get()) }

    factory { RegisterCardUseCase(get()) }

    factory { InquiryCardUseCase(get()) }

    factory { AttachDebitCardUseCase(get()) }

    factory { DetachDebitCardUseCase(get()) }

    viewModel {
        CardManagementViewModel()
    }

    viewModel {
        // The three unqualified get() calls are matched by parameter type. The tracker is resolved
        // only under the "firebase" qualifier, so a binding with that name must exist.
        ViewModelCardManagementTab(
            get(),
            get(),
            get(),
            get<AnalyticsTracker>(qualifier = named("firebase"))
        )
    }
    viewModel {
        ViewModelAddCard(get(), get(), get())
    }
    viewModel {
        ViewModelAttachDebitCard(get())
    }
    viewModel {
        ViewModelDetachDebitCard(get())
    }
    viewModel {
        SelectExpireDateViewModel()
    }
    viewModel {
        // This uses the same "firebase"-qualified tracker as the tab view model.
        CardActionsViewModel(get<AnalyticsTracker>(qualifier = named("firebase")))
    }
}
