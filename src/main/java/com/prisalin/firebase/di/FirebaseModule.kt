/*
 * Provides Koin singletons for Firebase analytics: the FirebaseAnalytics instance and a tracker
 * qualified "firebase" that wraps it.
 */
package com.prisalin.firebase.di

import com.prisalin.app.android.analytics.AnalyticsTracker
import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import tracker.FirebaseAnalyticsTracker

val firebaseModule = module {
    // Firebase-backed tracker that also forwards to the tracker bound under "analytics"
    single<AnalyticsTracker>(named("firebase")) {
        FirebaseAnalyticsTracker(
            get<FirebaseAnalytics>(),
            get(),
            get<AnalyticsTracker>(named("analytics"))
        )
    }
    // This single is unqualified, so the tracker's get<FirebaseAnalytics>() resolves here; Koin
    // creates it on first request using the application context.
    single {
        FirebaseAnalytics.getInstance(androidContext())
    }
}
