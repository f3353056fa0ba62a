package sdk.main.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The messaging SDK's stored values (its identity keys) and its push cache: the messages already
 * received, kept as JSON in the push cache's preferences; expired ones are dropped when it is read.
 */
public class CacheStore {
    static final String VALUES = "sdk.main.core.values";
    static final String PUSH_CACHE = "sdk.main.core.push";
    private static final String MESSAGES = "messages";
    private static final Gson gson = new Gson();

    private final SharedPreferences values;
    private final ModuleLog log;

    public CacheStore(Context context, ModuleLog log) {
        this.values = context.getSharedPreferences(VALUES, Context.MODE_PRIVATE);
        this.log = log;
    }

    public String getValue(String key) {
        return values.getString(key, null);
    }

    public void setValue(String key, String value) {
        values.edit().putString(key, value).apply();
        log.verbose("[Cache] stored " + key);
    }

    static SharedPreferences pushCache(Context context) {
        return context.getApplicationContext().getSharedPreferences(PUSH_CACHE, Context.MODE_PRIVATE);
    }

    private static List<CachedMessage> messages(SharedPreferences pushCache) {
        List<CachedMessage> kept = new ArrayList<>();
        String json = pushCache.getString(MESSAGES, null);
        if (json == null) return kept;
        for (CachedMessage message : gson.fromJson(json, CachedMessage[].class)) {
            if (!message.isExpired()) kept.add(message);
        }
        return kept;
    }

    /** The cached message with this id, or null. */
    public static CachedMessage find(String id, Context context) {
        for (CachedMessage message : messages(pushCache(context))) {
            if (id.equals(message.getId())) return message;
        }
        return null;
    }

    /** Caches the message; with replace, one cached under the same id gives way to it. */
    public static void save(CachedMessage message, Context context, Boolean replace) {
        SharedPreferences pushCache = pushCache(context);
        synchronized (CacheStore.class) {
            List<CachedMessage> all = messages(pushCache);
            if (Boolean.TRUE.equals(replace)) {
                for (int i = all.size() - 1; i >= 0; i--) {
                    if (message.getId() != null && message.getId().equals(all.get(i).getId())) all.remove(i);
                }
            }
            all.add(message);
            pushCache.edit().putString(MESSAGES, gson.toJson(all.toArray(new CachedMessage[0]))).commit();
        }
    }

    /** The ids of the messages in the push cache. */
    public static List<String> getCachedIds(SharedPreferences pushCache) {
        List<String> ids = new ArrayList<>();
        for (CachedMessage message : messages(pushCache)) ids.add(message.getId());
        return ids;
    }
}
