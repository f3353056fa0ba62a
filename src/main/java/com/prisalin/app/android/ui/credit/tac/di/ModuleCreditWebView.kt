/*
 * Tells Koin how to build the accept use case for the credit web view screen and its presenter;
 * the use case is one shared instance, and each request gets a new presenter.
 */
package com.prisalin.app.android.ui.credit.tac.di

import com.prisalin.app.android.domain.usecase.credit.tac.UseCaseWalletAcceptTacImpl
import com.prisalin.app.android.ui.credit.tac.PresenterCreditWebView
import org.koin.core.qualifier.named
import org.koin.dsl.module
import tac.UseCaseWalletAcceptTac

val moduleCreditWebView = module(createdAtStart = false) {
    single<UseCaseWalletAcceptTac> { UseCaseWalletAcceptTacImpl(get(), get()) }

    factory {
        // Arguments are matched by position, so this order must follow the PresenterCreditWebView
        // constructor; the qualified ones pick the schedulers, header values and analytics
        // tracker.
        PresenterCreditWebView(
            get(qualifier = named("main")), get(qualifier = named("io")),
            get(),
            get(qualifier = named("ACCESS_TOKEN_HEADER")),
            get(qualifier = named("ACCESS_TOKEN_BEARER_LABEL")),
            get(), get(),
            get(qualifier = named("firebase"))
        )
    }
}
