package lu

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/** Whether the user lets the app post notifications. */
object PushPermission {
    fun isGranted(context: Context): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()
}
