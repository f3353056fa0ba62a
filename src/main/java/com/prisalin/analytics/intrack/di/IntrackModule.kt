/*
 * Registers one IntrackTracker as an AnalyticsTracker under the "inTrack" qualifier, kept apart
 * from other tracker bindings.
 */
package com.prisalin.analytics.intrack.di

import o8.IntrackTracker
import org.koin.core.qualifier.named
import org.koin.dsl.module
import com.prisalin.app.android.analytics.AnalyticsTracker

private val intrackModule = module {
    single<AnalyticsTracker>(named("inTrack")) {
        IntrackTracker()
    }
}

fun getIntrackModule() = intrackModule
