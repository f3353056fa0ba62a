/*
 * Registers AdtraceAnalyticsTracker as the single AnalyticsTracker bound under the "adtrace"
 * qualifier.
 */
package com.prisalin.adtrace.di

import adtrace.AdtraceAnalyticsTracker
import org.koin.core.qualifier.named
import org.koin.dsl.module
import com.prisalin.app.android.analytics.AnalyticsTracker

val adtraceModule = module {
    single<AnalyticsTracker>(named("adtrace")) { AdtraceAnalyticsTracker() }
}
