// Stand-in for the Insider SDK's event builder (com.useinsider:insider, not served): build() keeps
// the event with its parameters in the SDK stand-in's list.
package com.useinsider.insider;

import java.util.LinkedHashMap;
import java.util.Map;

public final class InsiderEvent {
    private final String name;
    private final Insider insider;
    private final Map<String, String> parameters = new LinkedHashMap<>();

    InsiderEvent(String name, Insider insider) {
        this.name = name;
        this.insider = insider;
    }

    public InsiderEvent addParameterWithString(String key, String value) {
        parameters.put(key, value);
        return this;
    }

    public void build() {
        insider.record(this);
    }

    public String getName() { return name; }

    public Map<String, String> getParameters() { return new LinkedHashMap<>(parameters); }
}
