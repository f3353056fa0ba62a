/*
 * Receives Firebase Cloud Messaging pushes and token updates for the app. onMessageReceived checks
 * each message three separate ways: a "source" of exactly "inTrack" goes to handleInTrackMessage,
 * any message with a notification block goes to showNotification, and a source containing
 * "Insider" goes to the Insider SDK. Because the checks are separate, one message can take more
 * than one path. Both display paths build the same redirect intent to the main activity, with
 * optional "destination" and "payload" extras. onNewToken sends each new token to CoreProxy.f and
 * to the injected InTrackService.
 */
package com.prisalin.firebase.firebase

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.useinsider.insider.Insider
import kotlin.LazyThreadSafetyMode
import logging.Logger
import org.koin.android.ext.android.inject
import pushtoken.InTrackService
import resources.R
import sdk.main.core.CoreProxy
import sdk.main.core.PushHandler

class AppMessagingService : FirebaseMessagingService() {

    /**
     * Koin resolves this lazily, so it is first looked up when onNewToken saves a token.
     */
    private val service: InTrackService by inject()

    /**
     * Copies "destination" and "payload" from pushHandler?.Q() onto the redirect intent, then
     * passes the raw data, channel id, icon and intent to CoreProxy.a and logs its outcome.
     */
    private fun handleInTrackMessage(message: RemoteMessage) {
        val pushHandler = PushHandler.i(message.data)

        // The action plus setPackage limits the intent to this app, and CLEAR_TOP removes
        // activities above an existing instance of the target.
        val redirectIntent = Intent("com.prisalin.ACTIVITY_MAIN")
        redirectIntent.setPackage(applicationContext.packageName)
        redirectIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // If pushHandler is null, both lines are skipped and the intent carries no extras.
        pushHandler?.Q()?.let { if (it.containsKey("destination")) redirectIntent.putExtra("destination", it["destination"] as String) }
        pushHandler?.Q()?.let { if (it.containsKey("payload")) redirectIntent.putExtra("payload", it["payload"] as String) }

        val messageStatus = CoreProxy.a(
            applicationContext,
            message.data,
            getString(R.string.default_notification_channel_id),
            R.drawable.notification_icon,
            redirectIntent
        )

        // The result is a nullable Boolean, so null, true and false each get their own log line.
        if (messageStatus == null) {
            Logger.log("AppMessagingService", "Message doesn't have anything to display or wasn't sent from InTrack, so it cannot be handled by InTrack SDK")
        } else if (messageStatus) {
            Logger.log("AppMessagingService", "Message was handled by InTrack SDK")
        } else {
            Logger.log("AppMessagingService", "Message wasn't handled by InTrack SDK because API level is too low for Notification support or because currentActivity is null (not enough lifecycle method calls)")
        }
    }

    /**
     * Shows the message's notification title and body on the default channel, and a tap opens the
     * redirect intent.
     */
    private fun showNotification(remoteMessage: RemoteMessage) {
        val redirectIntent = Intent("com.prisalin.ACTIVITY_MAIN")
        redirectIntent.setPackage(applicationContext.packageName)
        redirectIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // An empty data map skips this block, and a missing key adds no extra.
        remoteMessage.data.takeIf { it.isNotEmpty() }?.let {
            it["destination"]?.let { destination -> redirectIntent.putExtra("destination", destination) }
            it["payload"]?.let { payload -> redirectIntent.putExtra("payload", payload) }
        }

        // Each notification gets a request code of its own, so its tap keeps its own extras.
        val pendingIntent: PendingIntent = when {
            // From API 31 on, a PendingIntent must declare its mutability. This branch also leaves
            // out FLAG_ONE_SHOT, so its intent can be sent more than once.
            Build.VERSION.SDK_INT >= 31 -> PendingIntent.getActivity(
                this,
                System.currentTimeMillis().toInt(),
                redirectIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            // FLAG_IMMUTABLE is available from API 23, so the branch below uses only ONE_SHOT and
            // UPDATE_CURRENT.
            Build.VERSION.SDK_INT >= 23 -> PendingIntent.getActivity(
                this,
                System.currentTimeMillis().toInt(),
                redirectIntent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            else -> PendingIntent.getActivity(
                this,
                System.currentTimeMillis().toInt(),
                redirectIntent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

        val channelId = getString(R.string.default_notification_channel_id)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.notification_icon)
            .setColorized(true)
            .setColor(ContextCompat.getColor(this, R.color.notification_color))
            .setContentTitle(remoteMessage.notification?.title)
            .setContentText(remoteMessage.notification?.body)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)

        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist from API 26. Creating one that already exists keeps its user-set
        // importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    channelId,
                    getString(R.string.default_notification_channel_name),
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            )
        }

        // The mask keeps the low 28 bits, so the id stays non-negative. For example, 0x123456789
        // becomes 0x3456789. A new id each time keeps earlier notifications instead of replacing
        // them.
        notificationManager.notify(
            (System.currentTimeMillis() and 0xfffffffL).toInt(),
            notificationBuilder.build()
        )
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Check whether the message was sent from InTrack Service
        if (remoteMessage.data.containsKey("source") && remoteMessage.data["source"] == "inTrack") {
            handleInTrackMessage(remoteMessage)
        }

        if (remoteMessage.notification != null) {
            showNotification(remoteMessage)
        }

        // Check whether the message was sent from Insider Service
        if (remoteMessage.data.containsKey("source")) {
            // The match is case-sensitive and accepts "Insider" anywhere in the source value.
            if ((remoteMessage.data["source"] as String).contains("Insider")) {
                Insider.Instance.handleFCMNotification(applicationContext, remoteMessage)
            }
        }
        // The base implementation runs last, after all three checks.
        super.onMessageReceived(remoteMessage)
    }

    /**
     * Called when the FCM registration token is updated.
     */
    override fun onNewToken(token: String) {
        // Hand the token to InTrack and to the token service
        CoreProxy.f(token)
        service.saveToken(token)
        super.onNewToken(token)
    }

}
