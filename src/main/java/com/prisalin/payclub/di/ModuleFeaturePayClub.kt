package com.prisalin.payclub.di

import com.prisalin.payclub.ViewModelPayClub
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val moduleFeaturePayClub = module {
    viewModel {
        // Only the tracker is resolved by the "firebase" qualifier; the use cases by their types.
        ViewModelPayClub(
            fireBase = get(qualifier = named("firebase")),
            useCaseGetUserAccessToken = get(),
            useCaseRefreshAndSaveToken = get(),
            useCaseGetProfile = get(),
            useCaseGetPayClubUrl = get(),
            useCaseGetCreditUrl = get(),
            useCaseGetBnplUrl = get()
        )
    }
}
