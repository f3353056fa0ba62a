// Stand-in for the AdTrace attribution SDK (io.adtrace.sdk): an event and its parameters.
package io.adtrace.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdTraceEvent {
    final String eventToken;
    final Map<String, String> parameters = new LinkedHashMap<>();

    public AdTraceEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void addEventParameter(String key, String value) {
        parameters.put(key, value);
    }
}
