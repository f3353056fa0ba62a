/*
 * Logs an analytics session-end event when the user removes the app's task, then stops itself.
 * Binding is not supported.
 */
package com.prisalin.app.android.service

import com.prisalin.app.android.analytics.AnalyticsTracker
import android.app.Service
import android.content.Intent
import android.os.IBinder
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named

class ServiceAppKilled : Service() {

    private val tracker: AnalyticsTracker by inject(named("analytics"))

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_NOT_STICKY means the system does not recreate this service after killing it.
        return START_NOT_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        tracker.logEvent("AppSessionEnd", label = "end")
        stopSelf()
    }
}
