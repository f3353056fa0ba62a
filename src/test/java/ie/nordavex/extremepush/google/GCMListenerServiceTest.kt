/*
 * Delivers push messages to GCMListenerService the way the system would, through a start intent.
 * Each test then checks the outcome in the shadow NotificationManager or in a local broadcast. All
 * tests share receive(); the state it depends on, the SDK instance and the extremepush
 * preferences, must be set before it is called.
 */
package ie.nordavex.extremepush.google

import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import ie.nordavex.extremepush.ExtremePush
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GCMListenerServiceTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()
    private val notifications get() =
        shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    // the App starts Koin for each test
    @After
    fun stopApp() = stopKoin()

    /**
     * The push's JSON goes in the message extra of a RECEIVE intent, which the service gets
     * through startCommand.
     */
    private fun receive(message: String) {
        val intent = Intent("com.google.android.c2dm.intent.RECEIVE")
            .putExtra("from", "sender")
            .putExtra("message", message)
        Robolectric.buildService(GCMListenerService::class.java, intent).create().startCommand(0, 1)
        // Runs the work the service posted to the main looper, so notifications and broadcasts
        // exist before the assertions read them.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aPushMessageIsShownAsANotification() {
        receive("""{"id":"m1","title":"Bill paid","text":"Your electricity bill is paid"}""")
        assertEquals(1, notifications.size)
        assertEquals("Bill paid", notifications[0].extras.getString(Notification.EXTRA_TITLE))
    }

    @Test
    fun aPushMessageThatArrivesBeforeTheSdkIsStartedIsStillShown() {
        // Clears the SDK singleton to model a push that arrives before the SDK starts; the finally
        // block restores it even if receive throws.
        val sdk = ExtremePush.instance
        ExtremePush.instance = null
        try {
            receive("""{"id":"m3","title":"Bill paid","text":"Your water bill is paid"}""")
        } finally {
            ExtremePush.instance = sdk
        }
        assertEquals(1, notifications.size)
    }

    @Test
    fun withLocalBroadcastAndImmediateProcessingTheMessageIsBroadcastInsteadOfShown() {
        // commit() writes synchronously, so both flags are stored before the service reads them.
        context.getSharedPreferences("extremepush", Context.MODE_PRIVATE).edit()
            .putBoolean("local_broadcast", true).putBoolean("immediate_processing", true).commit()
        val received = mutableListOf<Intent>()
        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                received += intent
            }
        }, IntentFilter("ie.nordavex.extremepush.action_message"))

        receive("""{"id":"m2","title":"Top-up","text":"Done"}""")

        // With both flags set, no notification is posted and exactly one broadcast is sent,
        // carrying the immediate-processing extra as true.
        assertTrue(notifications.isEmpty())
        assertEquals(1, received.size)
        assertTrue(received[0].getBooleanExtra("ie.nordavex.extremepush.extras_immediate_processing", false))
    }
}
