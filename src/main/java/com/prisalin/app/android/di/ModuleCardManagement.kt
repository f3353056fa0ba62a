/*
 * Registers card-management dependencies with Koin: presenters as ViewModels, and use-case
 * interfaces bound to their implementations as singletons. Each get() infers its type from the
 * constructor parameter it fills, and named qualifiers such as "main", "io", "firebase" and
 * "IMAGE_URL" pick one of several bindings of the same type. Every binding requested here must
 * exist in the started Koin graph, or the lookup fails at runtime rather than at compile time.
 */
package com.prisalin.app.android.di

import cardaddusecase.UseCaseCardProfileConfig
import cardaddusecase.UseCaseRegisterCard
import cardinfo.CardInfoCache
import cardinfo.CardInfoCacheImpl
import cardinfo.UseCaseCardInfo
import cardinfo.UseCaseCardInfoImpl
import cardusecase.UseCaseCard
import cardusecase.UseCaseCardImpl
import cardusecase.UseCaseCardsSource
import cardusecase.UseCaseCardsTarget
import cardusecase.UseCaseCardsUpdate
import com.prisalin.app.android.domain.usecase.card.UseCaseCardsSourceImpl
import com.prisalin.app.android.domain.usecase.card.UseCaseCardsTargetImpl
import com.prisalin.app.android.domain.usecase.card.UseCaseCardsUpdateImpl
import com.prisalin.app.android.domain.usecase.card.add.UseCaseCardProfileConfigImpl
import com.prisalin.app.android.domain.usecase.card.add.UseCaseRegisterCardImpl
import com.prisalin.app.android.ui.card.actions.PresenterCardActions
import com.prisalin.app.android.ui.card.add.PresenterCardAdd
import com.prisalin.app.android.ui.card.managment.PresenterCardManagementTab
import com.prisalin.app.android.ui.card.managment.PresenterCardManagment
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val moduleCardManagement = module {
    // The viewModel DSL ties each presenter to the Android ViewModel lifecycle, so the instance
    // survives configuration changes and is rebuilt only for a new owner.
    viewModel {
        PresenterCardManagment(
            get(qualifier = named("main")),
            get(qualifier = named("io")),
            get(),
            get()
        )
    }

    viewModel {
        PresenterCardActions(
            get(qualifier = named("main")),
            get(qualifier = named("io")),
            get(qualifier = named("firebase")),
            get()
        )
    }

    viewModel {
        PresenterCardManagementTab(
            get(qualifier = named("main")),
            get(qualifier = named("io")),
            get(qualifier = named("firebase"))
        )
    }

    // The interface is the bound type, so consumers must request UseCaseCardsSource rather than
    // the Impl class for get() to resolve.
    single<UseCaseCardsSource> {
        UseCaseCardsSourceImpl(
            get(),
            get(named("IMAGE_URL")),
            get()
        )
    }

    single<UseCaseCardsTarget> {
        UseCaseCardsTargetImpl(
            get(),
            get(named("IMAGE_URL")),
            get()
        )
    }

    single<UseCaseCardsUpdate> {
        UseCaseCardsUpdateImpl(
            get(),
            get()
        )
    }

    single<UseCaseCard> {
        UseCaseCardImpl(
            get(),
            get()
        )
    }

    single<UseCaseRegisterCard> {
        UseCaseRegisterCardImpl(
            get(),
            get(named("IMAGE_URL")),
            get(),
            get()
        )
    }

    single<UseCaseCardProfileConfig> {
        UseCaseCardProfileConfigImpl(
            get(),
            get()
        )
    }

    single<UseCaseCardInfo> {
        UseCaseCardInfoImpl(
            get(),
            get(),
            get(named("IMAGE_URL"))
        )
    }

    // As a single, one cache instance is shared by every consumer of CardInfoCache for the life of
    // the Koin application.
    single<CardInfoCache> {
        CardInfoCacheImpl()
    }

    viewModel {
        // The qualified arguments must stay aligned with the constructor's parameter order, since
        // each get() takes its type from the slot it fills.
        PresenterCardAdd(
            get(qualifier = named("main")),
            get(qualifier = named("io")),
            get(),
            get(),
            get()
        )
    }
}
