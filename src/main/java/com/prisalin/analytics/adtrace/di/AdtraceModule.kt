/*
 * Registers one named AnalyticsTracker singleton in a Koin module, returned by getAdtraceModule.
 */
package com.prisalin.analytics.adtrace.di

import adtrace.AdtraceAnalyticsTracker
import org.koin.core.qualifier.named
import org.koin.dsl.module
import com.prisalin.app.android.analytics.AnalyticsTracker

private val adtraceModule = module {
    // Callers must request it by this qualifier.
    single<AnalyticsTracker> (named("Adtrace") ) { AdtraceAnalyticsTracker() }
}

fun getAdtraceModule() = adtraceModule
