/*
 * Binds a single InsiderWrapper as the AnalyticsTracker qualified "insider" in Koin, so injections
 * must request that name.
 */
package com.prisalin.analytics.insider.di

import com.prisalin.analytics.insider.InsiderWrapper
import org.koin.core.qualifier.named
import org.koin.dsl.module
import com.prisalin.app.android.analytics.AnalyticsTracker

val insiderModule = module {
    single<AnalyticsTracker>(named("insider")) {
        InsiderWrapper()
    }
}
