package sdk.main.core;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.HashMap;
import java.util.Map;

/** Shows the messaging SDK's pushes as notifications and keeps the device's push token. */
public final class NotificationHelper {
    static final String CHANNEL = "messages";
    private NotificationHelper() {}

    /** A push to show: its id, title, text and data. */
    public static final class Message {
        public final String id;
        public final String title;
        public final String body;
        public final Map<String, String> data;

        Message(String id, String title, String body, Map<String, String> data) {
            this.id = id;
            this.title = title;
            this.body = body;
            this.data = data;
        }

        /** The message's data pairs (its destination and payload among them). */
        public Map<String, String> payload() {
            return data;
        }
    }

    public static void initialize(Application application) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = application.getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Messages", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    /** The push token the messages are sent to, kept in the SDK's store. */
    public static void updateToken(String token) {
        SdkContext.getInstance().cacheHolder.cacheStore.setValue("push.token", token);
        SdkContext.getInstance().log.verbose("[Push] token updated");
    }

    /** The messaging service's name for parseMessage. */
    public static Message parse(Map data) {
        return parseMessage(data);
    }

    public static Message parseMessage(Map data) {
        Map<String, String> strings = new HashMap<>();
        for (Object key : data.keySet()) {
            Object value = data.get(key);
            if (value != null) strings.put(String.valueOf(key), String.valueOf(value));
        }
        return new Message(strings.get("id"), strings.get("title"), strings.get("body"), strings);
    }

    /**
     * Shows the message on the channel its caller names (made when the device has none of that id),
     * its tap opening the intent with the message's data.
     */
    public static boolean show(Context context, Message message, String channel, int icon, Intent intent) {
        if (message.title == null && message.body == null) return false;
        String channelId = channel == null ? CHANNEL : channel;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            if (manager.getNotificationChannel(channelId) == null)
                manager.createNotificationChannel(new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = intent == null ? new Intent() : new Intent(intent);
        for (Map.Entry<String, String> entry : message.data.entrySet()) open.putExtra(entry.getKey(), entry.getValue());
        int code = message.id == null ? 0 : message.id.hashCode();
        PendingIntent tap = PendingIntent.getActivity(context, code, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManagerCompat.from(context).notify(code, new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(icon)
                .setContentTitle(message.title)
                .setContentText(message.body)
                .setAutoCancel(true)
                .setContentIntent(tap)
                .build());
        return true;
    }
}
