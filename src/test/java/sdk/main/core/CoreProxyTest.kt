package sdk.main.core

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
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

    private fun display(data: Map<String, String>) =
        CoreProxy.displayMessage(app, HashMap(data), "open", android.R.drawable.ic_dialog_info, Intent())

    @Test
    fun aPushShowsOnceAndARepeatOfItsIdIsDropped() {
        CoreProxy.initialize(RemoteConfig(app, "AAEC", false))
        CoreProxy.initializePush(app)
        assertTrue(display(mapOf("id" to "m1", "title" to "Cash-back", "body" to "10% on bills")))
        assertFalse(display(mapOf("id" to "m1", "title" to "Cash-back", "body" to "10% on bills")))
        assertEquals(listOf("Cash-back"), shown.map { it.extras.getString("android.title") })
    }

    @Test
    fun aPushWithOnlyATrackingIdGetsItsIdFromTheDeviceAndAppKey() {
        CoreProxy.initialize(RemoteConfig(app, "AAEC", false))
        val data = hashMapOf<String, String>("trackingId" to "t9", "title" to "Offer")
        assertTrue(CoreProxy.displayMessage(app, data, "open", android.R.drawable.ic_dialog_info, Intent()))
        val id = org.json.JSONObject(String(android.util.Base64.decode(data["id"], 0)))
        assertEquals("t9", id.getString("id"))
        assertEquals(258, id.getInt("productId"))
        assertEquals(CoreProxy.getDeviceId(), id.getString("anonymousId"))
        assertFalse(CoreProxy.displayMessage(app, HashMap(data), "open", android.R.drawable.ic_dialog_info, Intent()))
    }
}
