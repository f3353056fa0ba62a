package utils

import android.content.Context
import android.net.http.SslError
import com.prisalin.app.android.analytics.AnalyticsTracker

/** Reports a page's certificate error to the tracker (the load itself is cancelled by the caller). */
object SslErrorHelper {
    fun reportSslError(context: Context, error: SslError?, tracker: AnalyticsTracker) {
        tracker.sendEvent("ssl_error", "${context.packageName} ${error?.primaryError} ${error?.url.orEmpty()}")
    }
}
