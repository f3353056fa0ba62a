/*
 * Registers the profile use cases as Koin factories and the profile screen view models as Koin
 * view models, so that callers obtain them by type through the module returned by
 * getModuleProfile.
 */
package com.prisalin.profile.di

import com.prisalin.mini_domain.usecase.profile.UseCaseCheckIfProfileEdited
import com.prisalin.profile.ui.avatar.ViewModelProfileAvatar
import com.prisalin.profile.ui.crop.ViewModelProfileAvatarCrop
import com.prisalin.profile.ui.main.ViewModelMainProfile
import cv.ProfileRemoteRepository
import loading.ProfileLoadingViewModel
import empty.ProfileEmptyPresenter
import avatarcrop.ProfileAvatarCropPresenter
import usecase.AvatarProfileUseCase
import usecase.CropProfileUseCase
import usecase.GetProfileUseCase
import usecase.ProfileDetailsUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

private val moduleProfile = module {

    // A factory builds a new use case on every request, and each one receives the
    // ProfileRemoteRepository that Koin resolves at that moment.
    factory {
        GetProfileUseCase(get<ProfileRemoteRepository>())
    }

    factory {
        ProfileDetailsUseCase(get<ProfileRemoteRepository>())
    }

    factory {
        UseCaseCheckIfProfileEdited()
    }

    factory {
        CropProfileUseCase(get<ProfileRemoteRepository>())
    }

    factory {
        AvatarProfileUseCase(get<ProfileRemoteRepository>())
    }

    // Koin fills each get() by the type of its constructor parameter, and creation fails if any of
    // those types has no binding.
    viewModel { ViewModelMainProfile(get(), get(), get(), get()) }

    viewModel { ProfileLoadingViewModel() }

    viewModel { ProfileEmptyPresenter() }
    viewModel {
        ViewModelProfileAvatar(
            get()
        )
    }

    viewModel {
        ViewModelProfileAvatarCrop(
            get()
        )
    }

    viewModel {
        ProfileAvatarCropPresenter()
    }

}

/**
 * Exposes the private module so that it can be loaded into Koin.
 */
fun getModuleProfile() = moduleProfile
