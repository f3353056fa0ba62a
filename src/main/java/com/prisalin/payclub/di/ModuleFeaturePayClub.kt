package com.prisalin.payclub.di

import com.prisalin.payclub.ViewModelPayClub
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val moduleFeaturePayClub = module {
    viewModel {
        // Only firebase is resolved by the "firebase" qualifier; insider uses the unqualified
        // binding.
        ViewModelPayClub(
            firebase = get(qualifier = named("firebase")),
            useCaseGetUserAccessToken = get(),
            useCaseRefreshAndSaveToken = get(),
            settingsItemsProvider = get(),
            useCaseGetNationalCodeStatus = get(),
            analyticsUtil = get(),
            insider = get()
        )
    }
}
