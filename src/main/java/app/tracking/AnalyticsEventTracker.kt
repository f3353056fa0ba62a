/*
 * Forwards every tagged event to the delegate tracker. It also logs the event to Firebase
 * Analytics when the title is non-empty and an analytics instance was supplied, copying the
 * attributes into a Bundle of string parameters.
 */
package app.tracking

import android.os.Bundle
import com.prisalin.app.android.analytics.AnalyticsTracker
import com.google.firebase.analytics.FirebaseAnalytics

class AnalyticsEventTracker(
    private val firebaseAnalytics: FirebaseAnalytics?,
    private val delegateTracker: AnalyticsTracker
) : AnalyticsTracker {
    override fun tag(
        title: String, attributes: Map<String, String>, value: String?
    ) {
        delegateTracker.tag(title, attributes, value)
        // The delegate is called first, so it receives empty titles and calls made without
        // Firebase; value goes only to the delegate.
        if (title.isEmpty()) return
        if (firebaseAnalytics == null) {
            return
        }
        val bundle = if (attributes.isEmpty()) {
            null
        } else {
            Bundle().apply {
                attributes.forEach { (key, value) ->
                    putString(key, value)
                }
            }
        }
        firebaseAnalytics.logEvent(title, bundle)
    }
}
