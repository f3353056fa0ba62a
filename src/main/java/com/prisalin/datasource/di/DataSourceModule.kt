/*
 * Defines a Koin module that binds DataSource and Repository as factories, so every get() builds a
 * new instance. getModule exposes it for registration.
 */
package com.prisalin.datasource.di

import datasource.DataSource
import repository.Repository
import com.prisalin.local.sharedPreferences.AppSharedPreferences
import org.koin.core.module.Module
import org.koin.dsl.module
import com.prisalin.app.android.api.ApiDigiPay
import remotesource.SharedPreferencesDataSourceImpl
import localsource.SharedPreferencesDataSource

private val moduleDatasource = module {
    // Resolution fails unless the Koin graph also defines AppSharedPreferences.
    factory<DataSource> { SharedPreferencesDataSource(get<AppSharedPreferences>()) }
    // The Repository is built from ApiDigiPay alone.
    factory<Repository> { SharedPreferencesDataSourceImpl(get<ApiDigiPay>()) }
}

fun getModule(): Module = moduleDatasource
