/*
 * Registers in Koin a fresh walkthrough use case per request and the onboarding view model, with
 * constructor arguments resolved by Koin.
 */
package com.prisalin.onboarding.di

import com.prisalin.mini_domain.usecase.onBoarding.UseCaseGetWalkThroughOnBoarding
import com.prisalin.onboarding.ui.ViewModelOnBoarding
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val moduleFeatureOnBoarding = module {
    factory {
        UseCaseGetWalkThroughOnBoarding(
            get()
        )
    }
    viewModel { ViewModelOnBoarding(get(), get()) }
}
