/*
 * Declares Koin definitions for the splash feature: a SplashRepository built from the app-configs
 * repository, and the splash ViewModel.
 */
package com.prisalin.splash.di

import com.prisalin.splash.ui.ViewModelSplash
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import splashdata.SplashRepository

val moduleFeatureSplash = module {
    factory {
        SplashRepository(
            appConfigsRepository = get()
        )
    }
    // Each of the five use cases resolves by type when the ViewModel is created, so each one needs
    // a Koin definition or creation fails.
    viewModel {
        ViewModelSplash(
            useCaseGetForceUpdateState = get(),
            useCaseEmulatorChecker = get(),
            useCaseHookChecker = get(),
            useCaseResignChecker = get(),
            useCaseRootChecker = get()
        )
    }
}
