/*
 * Registers the festival feature's Koin definitions: a detail view model that resolves two use
 * cases, plus use case factories that each pull one dependency from the container.
 */
package com.prisalin.festival.di

import com.prisalin.festival.ViewModelFestivalDetail
import detail.FestivalDetailUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import cw.UserFestivalScoreUseCase
import cw.UserFestivalDetailUseCase

val moduleFeatureFestival = module {
    viewModel {
        ViewModelFestivalDetail(
            get<UserFestivalDetailUseCase>(),
            get<UserFestivalScoreUseCase>()
        )
    }
    // Factories build a fresh instance on each resolution, so every view model gets its own use
    // case objects.
    factory {
        UserFestivalDetailUseCase(get())
    }
    factory {
        FestivalDetailUseCase(get())
    }
    factory {
        UserFestivalScoreUseCase(get())
    }
}
