/*
 * Registers one Koin module holding a shared DispatcherProvider and SessionStore as singletons and
 * a new EventSourceImpl for each EventSource request, returned by getCommonModule.
 */
@file:JvmName("ModuleCommonKt")

package com.prisalin.common.di

import app.base.dispatchers.DispatcherProvider
import store.SessionStore
import kotlinx.coroutines.Dispatchers
import org.koin.dsl.module
import util.EventSource
import util.EventSourceImpl

private val commonModule = module {
    single { DispatcherProvider(Dispatchers.Main, Dispatchers.IO) }

    single<SessionStore> { SessionStore() }

    factory<EventSource> { EventSourceImpl() }
}

fun getCommonModule() = commonModule
