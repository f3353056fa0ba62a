// Stand-in for the AdTrace attribution SDK (io.adtrace.sdk), which no registry here serves: it
// keeps the configuration and the tracked events in memory and sends nothing.
package io.adtrace.sdk;

import java.util.ArrayList;
import java.util.List;

public final class AdTrace {
    private static AdTraceConfig config;
    private static final List<AdTraceEvent> trackedEvents = new ArrayList<>();

    private AdTrace() {
    }

    public static synchronized void onCreate(AdTraceConfig adTraceConfig) {
        config = adTraceConfig;
    }

    /** Events tracked before onCreate are kept too, as the SDK queues them until it starts. */
    public static synchronized void trackEvent(AdTraceEvent event) {
        trackedEvents.add(event);
    }
}
