/*
 * Registers three coroutine dispatchers as Koin singletons, one for each string qualifier.
 */
package com.prisalin.repository.di

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.koin.core.qualifier.named
import org.koin.dsl.module

val dispatcherModule = module {
    // Lookups must pass the same qualifier, because all three definitions share the
    // CoroutineDispatcher type.
    single<CoroutineDispatcher>(named("ioDispatcher")) { Dispatchers.IO }
    single<CoroutineDispatcher>(named("mainDispatcher")) { Dispatchers.Main }
    single<CoroutineDispatcher>(named("defaultDispatcher")) { Dispatchers.Default }
}
