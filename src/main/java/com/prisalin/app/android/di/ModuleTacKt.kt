/*
 * Registers singletons: a TacSharedPref built over an injected SharedPreferences, plus TacStorage
 * and TacRepository implementations that both receive that one shared TacSharedPref instance.
 */
package com.prisalin.app.android.di

import com.prisalin.app.android.data.sharedpref.tac.TacSharedPref
import tac.TacRepository
import tac.TacRepositoryImpl
import tac.TacStorage
import tac.TacStorageImpl
import org.koin.core.module.Module
import org.koin.dsl.module

private val moduleTac = module {
    single {
        TacSharedPref(
            sharedPreferences = get()
        )
    }
    single<TacStorage> {
        TacStorageImpl(
            sharedPref = get()
        )
    }
    single<TacRepository> {
        TacRepositoryImpl(
            sharedPref = get()
        )
    }

}

fun getModuleTac(): Module = moduleTac
