/*
 * Binds one shared AnalyticsTracker instance that can be retrieved only by requesting the
 * "inTrack" qualifier.
 */
package com.prisalin.intrack.di

import org.koin.core.qualifier.named
import org.koin.dsl.module
import com.prisalin.app.android.analytics.AnalyticsTracker

val intrackModule = module {
    single<AnalyticsTracker>(named("inTrack")) { pu.InTrackTracker() }
}
