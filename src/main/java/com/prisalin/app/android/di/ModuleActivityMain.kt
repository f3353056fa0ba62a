/*
 * Koin definitions for the main screen: six providers, each rebuilt on every lookup from the
 * Android context, a false test flag and the stage bound under "flavor", plus MainViewModel.
 */
package com.prisalin.app.android.di

import i9.CacheProvider
import i9.ConfigProvider
import i9.DatabaseProvider
import i9.NetworkProvider
import i9.PreferenceProvider
import i9.StorageProvider
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import r8.MainViewModel

private val moduleActivityMain = module {

    // Resolution fails unless some loaded module binds a value under the "flavor" qualifier; every
    // provider below repeats the same lookup.
    factory {
        ConfigProvider(
            context = androidContext(),
            isTest = false,
            stage = get(named("flavor"))
        )
    }

    factory {
        StorageProvider(
            context = androidContext(),
            isTest = false,
            stage = get(named("flavor"))
        )
    }

    factory {
        NetworkProvider(
            context = androidContext(),
            isTest = false,
            stage = get(named("flavor"))
        )
    }

    factory {
        DatabaseProvider(
            context = androidContext(),
            isTest = false,
            stage = get(named("flavor"))
        )
    }

    factory {
        PreferenceProvider(
            context = androidContext(),
            isTest = false,
            stage = get(named("flavor"))
        )
    }

    factory {
        CacheProvider(
            context = androidContext(),
            isTest = false,
            stage = get(named("flavor"))
        )
    }

    // Koin ties this instance to the requesting owner's ViewModel store, so it survives
    // configuration changes.
    viewModel { MainViewModel() }
}

fun getModuleActivityMain() = moduleActivityMain
