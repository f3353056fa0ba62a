/*
 * Receives Firebase Cloud Messaging callbacks for the app. A message with a notification part is
 * shown as a system notification whose tap opens the app's main activity. A message whose data has
 * source equal to Insider is also handed to the Insider SDK. showNotification builds the launch
 * intent from the message's destination and payload data, wraps it in a one-shot PendingIntent,
 * and posts it on the default channel, creating that channel first on Android 8.0 and later.
 * Refreshed tokens are logged and stored through a repository that Koin supplies on first use.
 */
package com.prisalin.insider

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.useinsider.insider.Insider
import logging.AppLog
import org.koin.android.ext.android.inject
import push.PushTokenRepository
import res.R

class AppMessagingService : FirebaseMessagingService() {
    /**
     * Token storage
     */
    private val tokenStore: PushTokenRepository by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        inject<PushTokenRepository>().value
    }

    /**
     * Show a notification for this message
     */
    private fun showNotification(message: RemoteMessage) {
        // The implicit action is limited to this app's own package, so no other app can answer the
        // tap.
        val intent = Intent("com.prisalin.ACTIVITY_MAIN").apply {
            setPackage(applicationContext.packageName)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // Only the destination and payload entries are copied as extras, and each only when
            // present; empty data adds nothing.
            message.data
                .takeIf { it.isNotEmpty() }
                ?.run {
                    this["destination"]?.let {
                        putExtra("destination", it)
                    }
                    this["payload"]?.let {
                        putExtra("payload", it)
                    }
                }
        }

        // FLAG_IMMUTABLE exists only from API 23, so older devices go without it.
        // Each notification gets a request code of its own, so its tap keeps its own extras.
        val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.getActivity(
                this,
                System.currentTimeMillis().toInt(),
                intent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        } else {
            PendingIntent.getActivity(this, System.currentTimeMillis().toInt(), intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT)
        }

        // The same id is used by both the builder and the channel, so the notification lands on
        // the channel created below.
        val channelId = getString(R.string.default_notification_channel_id)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.ic_notification)
            .setColorized(true)
            .setColor(ContextCompat.getColor(this, R.color.notification_color))
            .setContentTitle(message.notification?.title)
            .setContentText(message.notification?.body)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists with the same values does nothing, so this is
            // harmless on every message.
            val channel = NotificationChannel(channelId, "Default Channel", NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager.createNotificationChannel(channel)
        }

        // Masking keeps the low 28 bits, so the id is never negative and repeats about every 74.5
        // hours; two notifications posted in the same millisecond share an id, and the second
        // replaces the first.
        val mnotificationId = (System.currentTimeMillis() and 268435455).toInt()

        notificationManager.notify(mnotificationId, notificationBuilder.build())
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Data-only messages post nothing here.
        remoteMessage.notification?.let {
            showNotification(remoteMessage)
        }
        if (remoteMessage.data.containsKey("source")) {
            // The check is case-sensitive, and containsKey above means the value was present in
            // the map.
            if (remoteMessage.data["source"].equals("Insider")) {
                Insider.Instance.handleFCMNotification(applicationContext, remoteMessage)
            }
        }
        super.onMessageReceived(remoteMessage)
    }
    override fun onNewToken(token: String) {
        AppLog.log("New firebase token received")
        tokenStore.updateToken(token)
        super.onNewToken(token)
    }
}
