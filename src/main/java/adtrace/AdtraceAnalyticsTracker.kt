package adtrace

import com.prisalin.app.android.analytics.AnalyticsTracker
import io.adtrace.sdk.AdTrace
import io.adtrace.sdk.AdTraceEvent

/** The "adtrace" tracker: each event goes to AdTrace under its token, with its attributes. */
class AdtraceAnalyticsTracker : AnalyticsTracker {
    override fun tag(title: String, attrs: Map<String, String>, value: String?) {
        val event = AdTraceEvent(title)
        attrs.forEach { (key, attr) -> event.addEventParameter(key, attr) }
        AdTrace.trackEvent(event)
    }
}
