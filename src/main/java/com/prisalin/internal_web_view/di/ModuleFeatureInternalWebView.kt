/*
 * Registers a Koin factory for ViewModelInternalWebView, wiring in the AnalyticsTracker qualified
 * "firebase" and use cases for reading and refreshing the access token and fetching the profile.
 */
package com.prisalin.internal_web_view.di

import com.prisalin.internal_web_view.ui.ViewModelInternalWebView
import com.prisalin.mini_domain.usecase.security.UseCaseGetUserAccessToken
import dx.UseCaseFetchUserProfileInfo
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import tw.UseCaseRefreshAndSaveToken
import com.prisalin.app.android.analytics.AnalyticsTracker

val moduleFeatureInternalWebView: Module = module {
    // Because this is a factory, each injection gets a new view model, with no shared state.
    factory {
        ViewModelInternalWebView(
            fireBase = get<AnalyticsTracker>(named("firebase")),
            useCaseGetUserAccessToken = get<UseCaseGetUserAccessToken>(),
            useCaseRefreshAndSaveToken = get<UseCaseRefreshAndSaveToken>(),
            useCaseGetProfile = get<UseCaseFetchUserProfileInfo>()
        )
    }
}
