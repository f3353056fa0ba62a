package tracker

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.prisalin.app.android.analytics.AnalyticsTracker

/**
 * The "firebase" tracker: each event goes to the "analytics" tracker and, when it has a title, to
 * Firebase Analytics with its attributes (no bundle when there are none).
 */
class FirebaseAnalyticsTracker(
    private val firebaseAnalytics: FirebaseAnalytics,
    context: Context,
    private val analyticsTracker: AnalyticsTracker
) : AnalyticsTracker {
    override fun tag(title: String, attrs: Map<String, String>, value: String?) {
        analyticsTracker.tag(title, attrs, value)
        if (title.isEmpty()) return
        val bundle = if (attrs.isEmpty()) null else Bundle().apply { attrs.forEach { (key, attr) -> putString(key, attr) } }
        firebaseAnalytics.logEvent(title, bundle)
    }

    override fun pageTag(title: String) = analyticsTracker.pageTag(title)
}
