/*
 * Forwards each tagged log entry as an analytics event hit through the crashlytics API, with the
 * app, device and tracker details fixed at construction. The send runs in a coroutine on the IO
 * dispatcher, and any throwable it raises is swallowed.
 */
package com.prisalin.analytics.analytics

import app.logging.TaggedLogger
import com.prisalin.analytics.analytics.network.AnalyticsHitType
import crashlytics.CrashlyticsApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class Analytics(
    private val apiCrashlytics: CrashlyticsApi,
    private val googleAnalyticsTrackerId: String,
    private val versionName: String,
    private val packageName: String,
    private val screenResolution: String,
    private val userAgent: String,
    private val androidDeviceId: String,
) : TaggedLogger {

    override fun tag(title: String, attrs: Map<String, String>, content: String?) {
        // GlobalScope ties the send to no caller's lifecycle, so tag returns at once; attrs are
        // never passed on.
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    apiCrashlytics.sendEvent(
                        versionName,
                        googleAnalyticsTrackerId,
                        androidDeviceId,
                        screenResolution,
                        title,
                        userAgent,
                        packageName,
                        content,
                        AnalyticsHitType.EVENT.value()
                    )
                } catch (e: Throwable) {
                    // Reporting failures are ignored.
                }
            }
        }
    }
}
