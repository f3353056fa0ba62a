// Stand-in for the ExtremePush SDK (ie.nordavex.extremepush): its delivery settings, kept in the
// app's shared preferences "extremepush" (all off until set).
package ie.nordavex.extremepush.util;

import android.content.Context;

public final class Preferences {
    private Preferences() {
    }

    private static boolean get(Context context, String key) {
        return context.getSharedPreferences("extremepush", Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static boolean isLocalBroadcastEnabled(Context context) {
        return get(context, "local_broadcast");
    }

    public static boolean shouldGenerateNotification(Context context) {
        return get(context, "generate_notification");
    }

    public static boolean isImmediateProcessingEnabled(Context context) {
        return get(context, "immediate_processing");
    }
}
