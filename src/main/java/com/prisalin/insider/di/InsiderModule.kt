/*
 * Declares a Koin module that supplies InsiderWrapper as an AnalyticsTracker.
 */
package com.prisalin.insider.di

import com.prisalin.insider.InsiderWrapper
import org.koin.core.qualifier.named
import org.koin.dsl.module
import com.prisalin.app.android.analytics.AnalyticsTracker

/**
 * With createdAtStart = false, the singleton is built only at its first lookup.
 */
val insiderModule = module(createdAtStart = false) {
    single<AnalyticsTracker>(named("insider")) { InsiderWrapper() }
}
