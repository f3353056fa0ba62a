package com.prisalin.festival.di

import com.prisalin.festival.ViewModelFestivalDetail
import detail.FestivalDetailUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import cw.UserFestivalScoreUseCase as TransactionInfoAdapter
import cw.UserFestivalDetailUseCase as UseCaseUserFestivalDetail

val moduleFeatureFestival = module {
    // Kept per ViewModelStore, so the instance survives configuration changes.
    viewModel {
        ViewModelFestivalDetail(
            get<UseCaseUserFestivalDetail>(),
            get<TransactionInfoAdapter>()
        )
    }
    // Factories build a fresh instance on every resolution and never share it.
    factory {
        UseCaseUserFestivalDetail(get())
    }
    factory {
        FestivalDetailUseCase(get())
    }
    factory {
        TransactionInfoAdapter(get())
    }
}
