/*
 * Registers with Koin the authorization header name and its bearer label as named singletons, plus
 * a factory that builds a new PresenterWebView on each request.
 */
package com.prisalin.app.android.ui.webView.di

import com.prisalin.app.android.ui.webView.PresenterWebView
import org.koin.core.qualifier.named
import org.koin.dsl.module

val moduleWebView = module {
    single(named("ACCESS_TOKEN_HEADER")) {
        "Authorization"
    }
    single(named("ACCESS_TOKEN_BEARER_LABEL")) {
        "Bearer"
    }
    factory {
        // Arguments are matched to the constructor by position, so their order matters.
        PresenterWebView(
            get(named("main")),
            get(named("io")),
            get(),
            get(named("ACCESS_TOKEN_HEADER")),
            get(named("ACCESS_TOKEN_BEARER_LABEL"))
            ,get(),
            get()

        )
    }
}
