/*
 * Checks two push paths. In one, AppMessagingService turns an inTrack RemoteMessage into a single
 * notification with a tap intent. In the other, CoreProxy.displayMessage builds a message id and
 * refuses a repeat of it. Both paths deduplicate by message id, so a second delivery or call with
 * the same id shows nothing.
 */
package sdk.main.core

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import app.res.splash.SplashStrings
import com.google.firebase.messaging.RemoteMessage
import com.prisalin.analytics.firebase.AppMessagingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The messaging SDK's pushes: each shows once as a notification, a repeat of its id not again. */
@RunWith(RobolectricTestRunner::class)
class CoreProxyTest {
    private val app = RuntimeEnvironment.getApplication() as Application
    private val shown get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    @After
    fun stop() {
        stopKoin()
    }

    /**
     * An inTrack push as the app's push service (AppMessagingService, in the manifest) hands it on:
     * shown once on the app's channel, its tap opening the main activity at its destination.
     */
    @Test
    fun anInTrackPushShowsOnceOnTheAppsChannelAndOpensItsDestination() {
        val service = Robolectric.setupService(AppMessagingService::class.java)
        // The same object is delivered twice, so both deliveries carry id m1, and single() below
        // fails if the repeat was also shown.
        val push = RemoteMessage(mapOf("source" to "inTrack", "id" to "m1", "title" to "Cash-back", "body" to "10% on bills", "destination" to "wallet"), null)
        service.onMessageReceived(push)
        service.onMessageReceived(push)
        val notification = shown.single()
        assertEquals("Cash-back", notification.extras.getString("android.title"))
        // The channel id is compared with the text of the SplashStrings.splashTitle string
        // resource.
        assertEquals(service.getString(SplashStrings.splashTitle), notification.channelId)
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals("com.prisalin.ACTIVITY_MAIN", tap.action)
        // Resolving the tap intent proves the manifest routes its action to ActivityMain, not just
        // that the action string is set.
        val opens = app.packageManager.resolveActivity(tap, android.content.pm.PackageManager.MATCH_DEFAULT_ONLY)
        assertEquals(com.prisalin.app.android.ui.main.ActivityMain::class.java.name, opens?.activityInfo?.name)
        assertEquals("wallet", tap.getStringExtra("destination"))
    }

    @Test
    fun aPushWithOnlyATrackingIdGetsItsIdFromTheDeviceAndAppKey() {
        // displayMessage changes data itself: from trackingId it adds an id entry, a Base64 JSON
        // holding the tracking id, a productId and the device's anonymous id.
        CoreProxy.initialize(RemoteConfig(app, "AAEC", false))
        val data = hashMapOf<String, String>("trackingId" to "t9", "title" to "Offer")
        assertTrue(CoreProxy.displayMessage(app, data, "open", android.R.drawable.ic_dialog_info, Intent()))
        // Flag 0 is Base64.DEFAULT.
        val id = org.json.JSONObject(String(android.util.Base64.decode(data["id"], 0)))
        assertEquals("t9", id.getString("id"))
        assertEquals(258, id.getInt("productId"))
        assertEquals(CoreProxy.getDeviceId(), id.getString("anonymousId"))
        // The copy already holds the id generated by the first call, so this call is a repeat and
        // returns false.
        assertFalse(CoreProxy.displayMessage(app, HashMap(data), "open", android.R.drawable.ic_dialog_info, Intent()))
    }
}
