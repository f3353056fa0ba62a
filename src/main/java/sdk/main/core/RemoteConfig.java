package sdk.main.core;

import android.content.Context;

/** What the messaging SDK is started with (CoreProxy.initialize): the app's context, its key, debug logging. */
public class RemoteConfig {
    public final Context context;
    public final String appKey;
    public final boolean debug;

    public RemoteConfig(Context context, String appKey, boolean debug) {
        this.context = context.getApplicationContext();
        this.appKey = appKey;
        this.debug = debug;
    }
}
