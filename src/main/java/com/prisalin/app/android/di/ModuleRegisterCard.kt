/*
 * Declares a Koin module for adding a card: the presenter is built per view-model owner, and three
 * use cases are shared singletons registered under their interface types.
 */
package com.prisalin.app.android.di

import com.prisalin.app.android.domain.usecase.card.add.UseCase
import com.prisalin.app.android.domain.usecase.card.add.UseCaseCardConfigImpl
import com.prisalin.app.android.domain.usecase.card.add.UseCaseCardProfileConfig
import com.prisalin.app.android.domain.usecase.card.add.UseCaseCardProfileConfigImpl
import com.prisalin.app.android.domain.usecase.card.add.UseCaseRegisterCard
import com.prisalin.app.android.domain.usecase.card.add.UseCaseRegisterCardImpl
import com.prisalin.app.android.ui.card.add.PresenterCardAdd
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val moduleRegisterCard = module {
    viewModel { PresenterCardAdd(get(named("main")), get(named("io")), get(), get(), get()) }
    // The cast registers the singleton as UseCaseRegisterCard, so type-based get() calls for the
    // interface find it; the second argument needs a definition qualified IMAGE_URL.
    single { UseCaseRegisterCardImpl(get(), get(named("IMAGE_URL")), get(), get()) as UseCaseRegisterCard }
    single { UseCaseCardConfigImpl(get(),get()) as UseCase }
    single { UseCaseCardProfileConfigImpl(get(),get()) as UseCaseCardProfileConfig }
}
