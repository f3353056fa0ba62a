/*
 * Handles push messages delivered through Google Cloud Messaging. A non-empty "message" payload is
 * parsed into a PushMessage and reported to the SDK instance when one exists. Stored preferences
 * then decide whether it is shown as a notification or handed off as a local broadcast. Payloads
 * that are empty, missing or fail to parse are dropped. On creation the service registers itself
 * with the SDK's service registry, and the remaining callbacks only log.
 */
package ie.nordavex.extremepush.google;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.gcm.GcmListenerService;

import ie.nordavex.extremepush.ExtremePush;
import ie.nordavex.extremepush.api.model.PushMessage;
import ie.nordavex.extremepush.messaging.MessageParser;
import ie.nordavex.extremepush.util.Log;
import ie.nordavex.extremepush.util.Notifier;
import ie.nordavex.extremepush.util.Preferences;

import java.lang.ref.WeakReference;

/**
 * Receives Google Cloud Messaging callbacks and passes incoming push messages on to the SDK.
 */
public class GCMListenerService extends GcmListenerService {
    private static final String TAG = GCMListenerService.class.getSimpleName();

    @Override
    public void onDeletedMessages() {
        Log.e(TAG, "Deleted messages on server");
    }

    @Override
    public void onMessageReceived(String from, Bundle data) {
        Log.e(TAG, "Received GCM message");
        // Both a missing key and an empty string skip all processing, so nothing is reported or
        // shown.
        if(!TextUtils.isEmpty(data.getString("message"))){
            WeakReference<Context> context = new WeakReference<>(getApplication().getApplicationContext());
            PushMessage pushMessage = MessageParser.parseMessage(data.getString("message"), context, false);

            // A null result from the parser is treated as a failed parse, so the message is
            // neither reported nor displayed.
            if(pushMessage == null){
                //Something went wrong while parsing the message from GCM. Exiting now.
                return;
            }

            // Without an SDK instance the event report is skipped, but notification or broadcast
            // handling below still runs.
            if (ExtremePush.instance != null) {
                ExtremePush.instance.onMessageIncoming();
                ExtremePush.instance.reportEvent("push", pushMessage, "present", null);
            }

            // With broadcast enabled, notification off and immediate processing on, the broadcast
            // branch runs; with broadcast enabled and both flags off, neither branch runs and the
            // message is dropped.
            if((!(Preferences.isLocalBroadcastEnabled(this)) || Preferences.shouldGenerateNotification(this))){
                Notifier.showNotification(pushMessage, null, getApplicationContext());
                Log.e(TAG, "Local broadcast not sent. Notification generated");
            }else if((Preferences.isLocalBroadcastEnabled(this)) && Preferences.isImmediateProcessingEnabled(this)){
                //Hand the message over for immediate processing through a local broadcast.
                Log.e(TAG, "Immediate push processing selected");
                // Receivers filtering on this action get the parsed message plus a true
                // immediate-processing flag.
                LocalBroadcastManager
                        .getInstance(GCMListenerService.this)
                        .sendBroadcast(new Intent("ie.nordavex.extremepush.action_message")
                                .putExtra("ie.nordavex.extremepush.GCMIntenService.extras_push_message", pushMessage)
                                .putExtra("ie.nordavex.extremepush.extras_immediate_processing", true));
            }
        }
    }

    @Override
    public void onMessageSent(String msgId) {
        Log.e(TAG, "Upstream message sent. Id=" + msgId);
    }

    @Override
    public void onSendError(String msgId, String error) {
        Log.e(TAG, "Upstream message send error. Id=" + msgId + ", error" + error);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration follows the superclass setup, so the service is only recorded once it is
        // fully created.
        ExtremePush.serviceRegistry.register(this);
    }
}
