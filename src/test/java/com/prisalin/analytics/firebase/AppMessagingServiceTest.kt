/*
 * Runs the manifest's messaging service under Robolectric and checks how it handles a refreshed
 * token and incoming pushes. The token is read back through the app's TokenReader. Each push's
 * notification title, and the destination extra on the intent it opens, are inspected through the
 * notification manager's shadow.
 */
package com.prisalin.analytics.firebase

import android.app.NotificationManager
import android.content.Context
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import preferences.PrefsGetRequest
import usecase.TokenReader

/** The push service of the app's manifest: a new token is kept, a push shows and opens its destination. */
@RunWith(RobolectricTestRunner::class)
class AppMessagingServiceTest {
    @After
    fun stop() {
        stopKoin()
    }

    @Test
    fun aNewTokenIsKeptAndAPushShowsWithItsDestination() {
        val service = Robolectric.setupService(AppMessagingService::class.java)
        // The token is expected under the firebase_token preference key, which the reader is asked
        // for next.
        service.onNewToken("token-2")
        val reader = GlobalContext.get().get<TokenReader>()
        assertEquals("token-2", reader.read(PrefsGetRequest("firebase_token")).value)

        // The data's destination should end up on the intent the notification opens, and the
        // notification part's title should become its title.
        service.onMessageReceived(RemoteMessage(mapOf("destination" to "wallet"), RemoteMessage.Notification("Cash-back", "10% on bills")))
        // single() also asserts that exactly one notification is shown.
        val shown = shadowOf(service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
        assertEquals("Cash-back", shown.extras.getString("android.title"))
        assertEquals("wallet", shadowOf(shown.contentIntent).savedIntent.getStringExtra("destination"))
    }

    @Test
    fun aLaterPushOpensItsOwnDestination() {
        val service = Robolectric.setupService(AppMessagingService::class.java)
        service.onMessageReceived(RemoteMessage(mapOf("destination" to "wallet"), RemoteMessage.Notification("Cash-back", "10% on bills")))
        service.onMessageReceived(RemoteMessage(mapOf("destination" to "bills"), RemoteMessage.Notification("Bills", "A bill is due")))
        // The push is picked by title, because both pushes may still be shown, and the later one
        // must carry its own destination rather than the first one's.
        val later = shadowOf(service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
            .single { it.extras.getString("android.title") == "Bills" }
        assertEquals("bills", shadowOf(later.contentIntent).savedIntent.getStringExtra("destination"))
    }
}
