// Stand-in for the ExtremePush SDK (ie.nordavex.extremepush): its log, on Android's.
package ie.nordavex.extremepush.util;

public final class Log {
    private Log() {
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }
}
