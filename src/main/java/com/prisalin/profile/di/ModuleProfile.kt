/*
 * Koin module for the profile feature, registering two view models and an AppInfo factory.
 * ViewModelProfile gets nine constructor dependencies resolved by type, two of them chosen by the
 * "firebase" and "insider" qualifiers.
 */
package com.prisalin.profile.di

import com.prisalin.common.utils.AppInfo
import com.prisalin.common.utils.AppInfoImpl
import com.prisalin.profile.CropperViewModel
import com.prisalin.profile.ViewModelProfile

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val moduleProfileLegacy = module {
    viewModel {
        ViewModelProfile(
            get(),
            get(),
            get(),
            get(named("firebase")),
            get(),
            get(),
            get(),
            get(),
            get(named("insider")),
        )
    }

    viewModel {
        CropperViewModel()
    }

    // factory builds a new AppInfoImpl for each request.
    factory<AppInfo> {
        AppInfoImpl()
    }
}
