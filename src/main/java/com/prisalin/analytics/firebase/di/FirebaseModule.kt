/*
 * Koin definitions wiring Firebase analytics: FirebaseApi feeds a new FirebaseDataSource per
 * lookup, backing an eagerly created FirebaseRepository, and a tracker registered as "firebase".
 */
package com.prisalin.analytics.firebase.di

import com.google.firebase.analytics.FirebaseAnalytics
import g9.FirebaseApi
import j9.FirebaseDataSource
import n8.FirebaseAnalyticsTracker
import n8.FirebaseRepository
import org.koin.android.ext.koin.androidApplication
import org.koin.core.qualifier.named
import org.koin.dsl.module
import com.prisalin.app.android.analytics.AnalyticsTracker

private val firebaseModule = module {

    factory {
        FirebaseDataSource(firebaseApi = get<FirebaseApi>())
    }

    // Resolving this tracker also needs an AnalyticsTracker bound under "analytics" in some loaded
    // module, or Koin throws.
    single<AnalyticsTracker>(named("firebase")) {
        FirebaseAnalyticsTracker(
            firebaseAnalytics = get(),
            analyticsTracker = get(named("analytics"))
        )
    }

    // Built when Koin starts rather than on first request, so FirebaseApi is also resolved at
    // startup.
    single(createdAtStart = true) {
        FirebaseRepository(firebaseDataSource = get())
    }

    single { FirebaseAnalytics.getInstance(androidApplication()) }
}

fun getFirebaseModule() = firebaseModule
