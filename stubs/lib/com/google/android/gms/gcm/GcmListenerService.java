// Stand-in for Google Cloud Messaging's GcmListenerService (com.google.android.gms.gcm), which no
// registry here serves: a service that hands each message intent it is started with to
// onMessageReceived (and deleted, sent and send-error notices to their callbacks).
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {
    private static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    public void onMessageReceived(String from, Bundle data) {
    }

    public void onDeletedMessages() {
    }

    public void onMessageSent(String msgId) {
    }

    public void onSendError(String msgId, String error) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && RECEIVE.equals(intent.getAction())) {
            Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
            String type = extras.getString("message_type");
            String msgId = extras.getString("google.message_id");
            if ("deleted_messages".equals(type)) {
                onDeletedMessages();
            } else if ("send_event".equals(type)) {
                onMessageSent(msgId);
            } else if ("send_error".equals(type)) {
                onSendError(msgId, extras.getString("error"));
            } else {
                String from = extras.getString("from");
                extras.remove("from");
                onMessageReceived(from, extras);
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
