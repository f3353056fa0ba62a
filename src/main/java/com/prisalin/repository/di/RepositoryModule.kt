/*
 * Binds the auth and app-configs repository interfaces to their implementations in Koin, resolving
 * each constructor argument from other registered definitions.
 */
package com.prisalin.repository.di

import com.prisalin.repository.appconfigs.RepositoryAppConfigsImpl
import org.koin.core.qualifier.named
import org.koin.dsl.module
import repository.RepositoryAppConfigs
import repository.RepositoryAuth
import repositoryimpl.RepositoryAuthImpl

val moduleRepository = module {
    factory<RepositoryAuth> {
        RepositoryAuthImpl(authDataSource = get())
    }
    // A factory builds a new instance on every request, and the dispatcher is looked up by the
    // ioDispatcher qualifier rather than by type.
    factory<RepositoryAppConfigs> {
        RepositoryAppConfigsImpl(
            ioDispatcher = get(named("ioDispatcher")),
            appConfigsDataSource = get(),
            errorHandler = get()
        )
    }
}
