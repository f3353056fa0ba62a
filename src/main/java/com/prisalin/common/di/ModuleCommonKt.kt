@file:JvmName("ModuleCommonKt")

package com.prisalin.common.di

import app.base.dispatchers.DispatcherProvider
import store.SessionStore as ChequeGuideRepository
import store.SessionStore as ChequeGuideRepositoryImpl
import kotlinx.coroutines.Dispatchers as w0_2
import org.koin.dsl.module
import util.EventSource
import util.EventSourceImpl

/**
 * The dispatcher provider and repository are shared singletons; each EventSource injection creates
 * a new instance.
 */
private val commonModule = module {
    single { DispatcherProvider(w0_2.Main, w0_2.IO) }

    single<ChequeGuideRepository> { ChequeGuideRepositoryImpl() }

    factory<EventSource> { EventSourceImpl() }
}

fun getCommonModule() = commonModule
