/*
 * Gives the host app static entry points into the SDK, each of which hands work to the shared
 * SdkContext singleton or NotificationHelper and logs any exception instead of throwing it. The
 * main path is displayMessage, which takes an incoming push payload, writes delivery diagnostics
 * to the log, and fills in a message id when the payload lacks one. It then sends in-app payloads
 * to the in-app handler, or skips ids that are already marked as shown before building and posting
 * a notification.
 */
package sdk.main.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CoreProxy {
    /**
     * Represents a messaging provider used for delivering push notifications.
     * This enum lists the supported providers: FCM (Firebase Cloud Messaging) and HMS (Huawei Mobile Services).
     */
    public enum MessagingProvider {
        FCM, HMS
    }

    /**
     * Returns true only when an in-app payload is handed off or NotificationHelper.show reports
     * success. It returns false for a duplicate or on any exception, which is caught and logged.
     * The data map must be mutable, because a generated id is written back into it.
     */
    public static Boolean displayMessage(
            Context context,
            Map data,
            String action,
            int notificationCode,
            Intent intent
    ) {
        try {
            String id = (String) data.get("id");
            String trackingId = (String) data.get("trackingId");

            logDeliverySource(data);

            // A payload that carries a trackingId but no id gets a synthetic id here, so that the
            // duplicate check further down still applies to it.
            if(id == null && trackingId != null) {
                CacheStore store;

                // Falls back to a new CacheStore built from the given context when the SDK is not
                // ready, so stored identity values can still be read before initialization.
                if(SdkContext.getInstance().isReady()){
                    store = SdkContext.getInstance().cacheHolder.cacheStore;
                } else {
                    ModuleLog log = new ModuleLog();
                    store = new CacheStore(context, log);
                }

                // Build a message id from the tracking id and the stored user/device identity
                JSONObject messages = new JSONObject();
                try {
                    messages.put("id", trackingId);
                    String intrackUserId = store.getValue("intrack.user_id");
                    String deviceId = store.getValue("ir.[Intrack].android.api.DeviceId.id");
                    String appKey = store.getValue("ir.[Intrack].android.api.appkey");
                    // Decode the app key bytes as a big-endian integer
                    int ava = 0;
                    // For example, decoded bytes 0x01 0x02 give (1 << 8) + 2 = 258. With more than
                    // four bytes, the earlier ones are shifted out of the int, so only the last
                    // four count.
                    for(byte n: Base64.decode(appKey, Base64.DEFAULT)) {
                        ava <<= 8;
                        ava += (int) n & 0xFF;
                    }
                    messages.put("productId", ava);
                    messages.put("timestamp", TimeUtils.nextTimestamp());
                    // Exactly one identity key is set: userId when a user id is stored, otherwise
                    // anonymousId taken from the device id.
                    if(intrackUserId != null) {
                        messages.put("userId", intrackUserId);
                    } else {
                        messages.put("anonymousId", deviceId);
                    }

                    // If any put above throws JSONException, id stays null. A null is then stored
                    // under "id", and the duplicate check below is skipped.
                    id = Base64.encodeToString(messages.toString().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Written back so that NotificationHelper.parseMessage sees the same id that is
                // used for the duplicate check.
                data.put("id", id);
            }

            // In-app payloads return before the duplicate check, so they are never recorded in the
            // cache.
            if(data.containsKey("pushType") && Objects.equals(data.get("pushType"), "IN_APP")) {
                SdkContext.getInstance().inAppHandler.handleInApp((String) data.get("messages"));

                return true;
            }

            if(id != null) {
                CachedMessage a = CacheStore.find(id, context);

                if(a != null && a.isShowed()) {
                    return false;
                }

                // The id is marked as shown before the notification is posted, so it stays marked
                // even if show later fails or returns false.
                CacheStore.save(new CachedMessage(id, true), context, Boolean.TRUE);
            }

            return NotificationHelper.show(context, NotificationHelper.parseMessage(data), action, notificationCode, intent);
        } catch(Exception e) {
            SdkContext.getInstance().log.errorMessage("Exception occurred in displaying message, " + e.getMessage());
        }
        return false;
    }
    public static long getTimestamp() {
        return SdkContext.getInstance().currentTimestamp();
    }
    public static String getDeviceId() {
        try {
            return SdkContext.getInstance().getDeviceId();
        } catch (Exception e) {
            SdkContext.getInstance().log.errorMessage("Exception occurred in getting device id, " + e.getMessage());
        }
        // An empty string stands for failure. Callers cannot tell it apart from a real value
        // without checking.
        return "";
    }

    public static void initialize(RemoteConfig newConfig) {
        try {
            SdkContext.getInstance().setConfig(newConfig);
        } catch (Exception e) {
            SdkContext.getInstance().log.errorMessage("Exception occurred in initialization, " + e.getMessage());
        }
    }
    public static void initializePush(Application application) {
        try {
            NotificationHelper.initialize(application);
        } catch (Exception e) {
            SdkContext.getInstance().log.errorMessage("Exception occurred in initializing push, " + e.getMessage());
        }
    }

    public static void onActivityStart(Activity activity) {
        try {
            SdkContext.getInstance().onActivity(activity);
        } catch (Exception e){
            SdkContext.getInstance().log.errorMessage("Exception occurred in onStart, " + e.getMessage());
        }
    }
    public static void refreshToken(String token){
        try {
            NotificationHelper.updateToken(token);
        } catch (Exception e){
            SdkContext.getInstance().log.errorMessage("Exception occurred in refreshing token, " + e.getMessage());
        }
    }
    public static void recordEvent(String eventId, Map metaData) {
        try {
            SdkContext.getInstance().getEventRecorder().record(eventId, metaData);
        } catch (Exception e) {
            SdkContext.getInstance().log.errorMessage("Exception occurred in recording event, " + e.getMessage());
        }
    }

    private static void logCachedPushIds(Map messages) {
        if(!DeviceTypeDetector.isDebugMessage(messages)) {
            SdkContext.getInstance().log.verbose("[Delivery Log] data does not contain `debug` or `debug: true`");
            return;
        }

        SdkContext.getInstance().log.verbose("[Delivery Log] debug key found and is true");
        // Both outputs happen only when the payload is flagged as debug: the IDs from the SDK's
        // pushCache go to the verbose log and are also sent remotely.
        String cachedIds = DeviceTypeDetector.formatIds(CacheStore.getCachedIds(SdkContext.getInstance().pushCache));
        SdkContext.getInstance().log.verbose("[Delivery Log] cached push IDs: " + cachedIds);
        SdkContext.getInstance().log.sendRemote("cached push IDs: " + cachedIds);
    }

    private static void logSilentPush(Map messages) {
        if(!DeviceTypeDetector.isSilentPush(messages)) {
            SdkContext.getInstance().log.verbose("[Delivery Log] message is not Silent Push From InTrack");
            return;
        }
        SdkContext.getInstance().log.verbose("[Delivery Log] Silent Push From InTrack Detected");
        SdkContext.getInstance().log.sendRemote("Silent Push message received");
        SdkContext.getInstance().log.verbose("[Delivery Log] delivery Log sent");
    }

    /**
     * Exceptions are swallowed here so that diagnostic logging can never stop a message from being
     * displayed. Silent-push detection runs first, then the cached-ID dump.
     */
    private static void logDeliverySource(Map messages) {
        try{
            SdkContext.getInstance().log.verbose("[Delivery Log] checking source for delivery log sending.");

            logSilentPush(messages);

            logCachedPushIds(messages);
        } catch (Exception ignored) {}
    }
}
