/*
 * Sends analytics events to the AdTrace SDK. The companion picks a sandbox or production
 * environment and configures the SDK with the app token and signature values. tag then turns each
 * title and its attribute map into a tracked event.
 */
package app.analytics3

import android.content.Context
import app.logging.TaggedLogger
import app.signature.SignatureConfig
import io.adtrace.sdk.AdTrace
import io.adtrace.sdk.AdTraceConfig
import io.adtrace.sdk.AdTraceEvent

internal class AdTraceTracker : TaggedLogger {
    companion object {
        /**
         * Any debuggable build goes to sandbox, as does any flavor containing "internal" in any
         * letter case (for example "proInternal"). All other builds go to production.
         */
        fun resolveEnvironment(debuggable: Boolean, flavor: String): String =
            if (debuggable || flavor.contains("internal", ignoreCase = true)) {
                "sandbox"
            } else {
                "production"
            }

        fun initialize(context: Context, appToken: String, environment: String, signatureConfig: SignatureConfig) {
            val config = AdTraceConfig(context, appToken, environment)
            config.setDelayStart(2.0)
            config.setAppSecret(
                signatureConfig.secretId,
                signatureConfig.info1,
                signatureConfig.info2,
                signatureConfig.info3,
                signatureConfig.info4
            )
            AdTrace.onCreate(config)
        }
    }

    override fun tag(title: String, attrs: Map<String, String>, tag: String?) {
        val adTraceEvent = AdTraceEvent(title)
        // Each attribute becomes one event parameter; an empty map sends the event with only its
        // title.
        if (attrs.isNotEmpty()) {
            attrs.forEach { (key, value) -> adTraceEvent.addEventParameter(key, value) }
        }
        AdTrace.trackEvent(adTraceEvent)
    }
}
