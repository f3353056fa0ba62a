/*
 * Koin module giving the whole app one shared AppSharedPreferences instance, built with the
 * Android context Koin was started with.
 */
package com.prisalin.local.di

import com.prisalin.local.sharedPreferences.AppSharedPreferences

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val moduleLocal = module {
    single { AppSharedPreferences(androidContext()) }
}
