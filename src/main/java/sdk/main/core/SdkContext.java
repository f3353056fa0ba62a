package sdk.main.core;

import android.app.Activity;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The messaging SDK's state, one for the process: the config it was started with, its settings
 * ("logLevel", "logIsEnable"), its stored identity, its push cache, the in-app messages waiting
 * for a screen, the events recorded for the next batch and its log.
 */
public final class SdkContext {
    public static final String TAG = "MessagingSdk";
    private static final SdkContext INSTANCE = new SdkContext();

    public static SdkContext getInstance() {
        return INSTANCE;
    }

    public static SdkContext instance() {
        return INSTANCE;
    }

    public final ModuleLog log = new ModuleLog();
    public final Map<String, Object> settings = new ConcurrentHashMap<>();
    public final String sdkName = "Messaging";
    public final String sdkVersion = "1";
    public final CacheHolder cacheHolder = new CacheHolder();
    public final InAppHandler inAppHandler = new InAppHandler();
    public volatile SharedPreferences pushCache;
    private final EventRecorder eventRecorder = new EventRecorder();
    private volatile RemoteConfig config;
    private volatile WeakReference<Activity> activity = new WeakReference<>(null);

    private SdkContext() {}

    /** Starts the SDK with this config: its stores are opened, its app key kept and the device given its id. */
    public synchronized void setConfig(RemoteConfig config) {
        this.config = config;
        cacheHolder.cacheStore = new CacheStore(config.context, log);
        cacheHolder.cacheStore.setValue("ir.[Intrack].android.api.appkey", config.appKey);
        pushCache = CacheStore.pushCache(config.context);
        getDeviceId();
    }

    public boolean isReady() {
        return config != null && cacheHolder.cacheStore != null;
    }

    public RemoteConfig getInitConfig() {
        return config;
    }

    public boolean isDebug() {
        return config != null && config.debug;
    }

    public long currentTimestamp() {
        return TimeUtils.nextTimestamp();
    }

    /** The device's id, made once and then kept in the store. */
    public synchronized String getDeviceId() {
        CacheStore store = cacheHolder.cacheStore;
        String id = store.getValue("ir.[Intrack].android.api.DeviceId.id");
        if (id == null) {
            id = UUID.randomUUID().toString();
            store.setValue("ir.[Intrack].android.api.DeviceId.id", id);
        }
        return id;
    }

    public String getUserId() {
        return cacheHolder.cacheStore == null ? null : cacheHolder.cacheStore.getValue("intrack.user_id");
    }

    /** The screen in-app messages are shown on. */
    public void onActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public Activity currentActivity() {
        return activity.get();
    }

    public EventRecorder getEventRecorder() {
        return eventRecorder;
    }

    public static final class CacheHolder {
        public volatile CacheStore cacheStore;
    }

    /** In-app messages received by push, waiting for the current screen to show them. */
    public final class InAppHandler {
        private final List<JSONObject> waiting = Collections.synchronizedList(new ArrayList<>());

        public void handleInApp(String messages) {
            try {
                JSONArray array = new JSONArray(messages);
                for (int i = 0; i < array.length(); i++) waiting.add(array.getJSONObject(i));
                log.verbose("[InApp] " + array.length() + " message(s) waiting");
            } catch (JSONException | NullPointerException e) {
                log.errorMessage("In-app messages unreadable, " + e.getMessage());
            }
        }

        public List<JSONObject> waiting() {
            return new ArrayList<>(waiting);
        }
    }

    /** The events recorded since the last batch was sent, each with its metadata and time. */
    public final class EventRecorder {
        private final List<Map<String, Object>> events = Collections.synchronizedList(new ArrayList<>());

        public void record(String eventId, Map metaData) {
            Map<String, Object> event = new HashMap<>();
            event.put("eventName", eventId);
            event.put("timestamp", currentTimestamp());
            event.put("data", metaData == null ? Collections.emptyMap() : new HashMap<>(metaData));
            events.add(event);
            log.verbose("[Event] recorded " + eventId);
        }

        public List<Map<String, Object>> recorded() {
            return new ArrayList<>(events);
        }
    }
}
