/*
 * Handles push messages and token updates from Firebase Cloud Messaging. A message whose data
 * marks source as inTrack is handed to CoreProxy for display, and one carrying a notification
 * block is posted as a local notification. Both paths build an intent to the main activity action
 * with destination and payload extras taken from the message. New tokens are checked against the
 * one kept in preferences under firebase_token, sent to CoreProxy only when non-empty and changed,
 * and then stored.
 */
package com.prisalin.analytics.firebase

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.res.splash.SplashColors
import app.res.splash.SplashDrawables
import app.res.splash.SplashStrings
import usecase.TokenReader
import usecase.TokenWriter
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.koin.android.ext.android.getKoin
import sdk.main.core.CoreProxy
import sdk.main.core.NotificationHelper
import preferences.PrefsGetRequest
import preferences.PrefsSaveRequest

@Suppress("NAME_SHADOWING")
class AppMessagingService : FirebaseMessagingService() {

    private val tokenWriter: TokenWriter by lazy {
        getKoin().get()
    }

    private val tokenReader: TokenReader by lazy {
        getKoin().get()
    }

    companion object {
        private const val TOKEN_KEY = "firebase_token"
    }

    private fun showNotification(message: RemoteMessage) {

        val intent = Intent("com.prisalin.ACTIVITY_MAIN")
        // Limiting the intent to the app's own package keeps the custom action from resolving to
        // another app's activity.
        intent.setPackage(applicationContext.packageName)

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        // Only destination and payload are copied; other data keys are dropped, and an empty map
        // adds no extras.
        message.data.takeIf { it.isNotEmpty() }?.let { data ->
            data["destination"]?.let { intent.putExtra("destination", it) }
            data["payload"]?.let { intent.putExtra("payload", it) }
        }

        // Each notification gets a request code of its own, so its tap keeps its own extras.
        val pendingIntent = when {
            // From Android 12 on, FLAG_ONE_SHOT is left out, so the tap intent can fire more than
            // once; from Android 6 to 11 it is single-use, and before 6 FLAG_IMMUTABLE is omitted
            // because that flag does not exist there.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> PendingIntent.getActivity(
                this,
                System.currentTimeMillis().toInt(),
                intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> PendingIntent.getActivity(
                this,
                System.currentTimeMillis().toInt(),
                intent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            else -> PendingIntent.getActivity(this, System.currentTimeMillis().toInt(), intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT)
        }

        // The splash title string doubles as the channel id, so a changed title string leads to a
        // different channel.
        val channelId = getString(SplashStrings.splashTitle)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        NotificationCompat.Builder(this, channelId)
            .setSmallIcon(SplashDrawables.splashDrawable)
            .setAutoCancel(true)
            .setColor(ContextCompat.getColor(this, SplashColors.splashColor))
            .setContentTitle(message.notification?.title)
            .setContentText(message.notification?.body)
            .setShowWhen(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent).also { notificationBuilder ->
                (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).also { notificationManager ->
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        val channel = NotificationChannel(
                            channelId,
                            getString(SplashStrings.splashSubtitle),
                            NotificationManager.IMPORTANCE_DEFAULT
                        )
                        notificationManager.createNotificationChannel(channel)
                    }
                    // The id is the current time in milliseconds masked to 28 bits, which always
                    // fits a non-negative Int, so notifications posted at different times do not
                    // replace each other.
                    notificationManager.notify(
                        (System.currentTimeMillis() and 0xFFFFFFF).toInt(),
                        notificationBuilder.build()
                    )
                }
            }
    }

    private fun handleInTrackMessage(message: RemoteMessage) {
        // If parse yields null, the safe calls skip both extras and the message still goes to
        // displayMessage.
        NotificationHelper.parse(message.data).let { params ->
            val intent = Intent("com.prisalin.ACTIVITY_MAIN")
            intent.setPackage(applicationContext.packageName)

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

            // The cast expects destination, like payload below, to be a String in the parsed
            // payload; any other type throws ClassCastException.
            if (params?.payload()!=null && params?.payload()!!.containsKey("destination")) intent.putExtra(
                "destination",
                params.payload()!!["destination"] as String
            )

            if (params?.payload()!=null && params?.payload()!!.containsKey("payload")) intent.putExtra(
                "payload",
                params.payload()!!["payload"] as String
            )

            CoreProxy.displayMessage(
                applicationContext,
                message.data,
                getString(SplashStrings.splashTitle),
                SplashDrawables.splashDrawable,
                intent
            )
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        with(remoteMessage) {
            // Not an else chain: an inTrack message that also has a notification block is shown
            // both ways.
            if (data.containsKey("source") && data["source"] == "inTrack") {
                handleInTrackMessage(remoteMessage)
            }
            if (notification != null) {
                showNotification(remoteMessage)
            }
        }
        super.onMessageReceived(remoteMessage)
    }

    override fun onNewToken(token: String) {
        // An empty or unchanged token is not sent, but storeToken still runs, so an empty token
        // overwrites the stored one.
        if (token.isNotEmpty() && token != this.getStoredToken()) {
            CoreProxy.refreshToken(token)
        }
        this.storeToken(token)
        super.onNewToken(token)
    }


    /**
     * A missing preference reads as an empty string, so the first non-empty token always counts as
     * changed.
     */
    private fun getStoredToken(): String =
        tokenReader.read(PrefsGetRequest(TOKEN_KEY)).value ?: ""


    private fun storeToken(token: String) {
        tokenWriter.write(
            PrefsSaveRequest(
                key = TOKEN_KEY,
                value = token
            )
        )
    }
}
