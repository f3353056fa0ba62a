package com.prisalin.app.android.analytics

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.core.context.GlobalContext

/**
 * One analytics back end (Koin binds each under a name: "firebase", "analytics", "insider",
 * "adtrace"). An implementation sends events through [tag] and pages through [pageTag]; the other
 * calls are the names the screens use for the same two things.
 */
interface AnalyticsTracker {
    fun tag(title: String, attrs: Map<String, String>, value: String?)

    fun pageTag(title: String) {}

    fun trackScreen(title: String) = pageTag(title)

    fun trackPage(title: String) = pageTag(title)

    fun sendEvent(title: String, value: String? = null) = tag(title, emptyMap(), value)

    fun logEvent(title: String, label: String? = null) = tag(title, emptyMap(), label)

    fun track(event: String) = tag(event, emptyMap(), null)

    fun trackEvent(event: String) = tag(event, emptyMap(), null)

    fun log(event: String) = tag(event, emptyMap(), null)

    fun pushClickTrack(event: String) = tag(event, emptyMap(), null)

    companion object {
        /** After a logout this device's analytics data goes, with the user it was collected for. */
        fun onLogout() = FirebaseAnalytics.getInstance(GlobalContext.get().get<Context>()).resetAnalyticsData()
    }
}
