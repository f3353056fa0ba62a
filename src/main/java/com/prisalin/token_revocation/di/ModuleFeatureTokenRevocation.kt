/*
 * Registers the token revocation feature with Koin: a repository bound to its interface, two use
 * cases and the view model, each built from dependencies that get() resolves by type.
 */
package com.prisalin.token_revocation.di

import com.prisalin.token_revocation.ui.ViewModelTokenRevocation
import com.prisalin.repository.tokenRevocation.RepositoryTokenRevocationImpl
import cv.RepositoryTokenRevocation
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import yw.GetClientsUseCase
import yw.RevokeUseCase

val moduleFeatureTokenRevocation = module {
    // factory builds a new instance on every lookup, so none of these objects is shared between
    // injections.
    factory<RepositoryTokenRevocation> {
        RepositoryTokenRevocationImpl(get(), get())
    }
    factory {
        GetClientsUseCase(get())
    }
    factory {
        RevokeUseCase(get())
    }
    viewModel {
        ViewModelTokenRevocation(useCaseGetClients = get(), useCaseRevoke = get())
    }
}
