/*
 * Sends analytics hits through apiCrashlytics: tag sends an event hit with the given label, and
 * pageTag sends a page-view hit with a null label. Both pass the same constructor values (tracker
 * id, version, device id, resolution, user agent, package) plus the title. Each runs its call on
 * the IO dispatcher inside a GlobalScope coroutine, so the caller returns at once, and logs
 * success or failure.
 */
package com.prisalin.analytics

import com.prisalin.analytics.network.AnalyticsHitType
import crashlytics.ApiCrashlytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import com.prisalin.app.android.analytics.AnalyticsTracker

class Analytics(
    private val apiCrashlytics: ApiCrashlytics,
    private val googleAnalyticsTrackerId: String,
    private val versionName: String,
    private val packageName: String,
    private val screenResolution: String,
    private val userAgent: String,
    private val androidDeviceId: String,
) : AnalyticsTracker {
    // Hits are sent fire-and-forget; failures are only logged.
    override fun tag(title: String, attrs: Map<String, String>, label: String?) {
        // The coroutine is not tied to any lifecycle, so the send can finish after the caller is
        // gone, and no result or exception reaches the caller.
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    apiCrashlytics.sendHit(
                        versionName, googleAnalyticsTrackerId, androidDeviceId, screenResolution, title,
                        userAgent, packageName, label, AnalyticsHitType.EVENT.hitTypeName
                    )
                    Logger.log("Crashlytics tag success $title")
                } catch (e: Throwable) {
                    // Catching Throwable keeps a failed send from escaping the coroutine; the log
                    // holds only the title, not the error.
                    Logger.log("Crashlytics tag fail $title")
                }
            }
        }
    }

    override fun pageTag(title: String) {
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    apiCrashlytics.sendHit(
                        versionName, googleAnalyticsTrackerId, androidDeviceId, screenResolution, title,
                        userAgent, packageName, null, AnalyticsHitType.PAGE_VIEW.hitTypeName
                    )
                    Logger.log("Crashlytics page success $title")
                } catch (e: Throwable) {
                    Logger.log("Crashlytics page fail $title")
                }
            }
        }
    }
}
