// Stand-in for the Insider SDK's user identifiers (com.useinsider:insider, not served).
package com.useinsider.insider;

import java.util.LinkedHashMap;
import java.util.Map;

public final class InsiderIdentifiers {
    private final Map<String, String> identifiers = new LinkedHashMap<>();

    public InsiderIdentifiers addPhoneNumber(String phone) {
        identifiers.put("phone_number", phone);
        return this;
    }

    public InsiderIdentifiers addUserID(String userId) {
        identifiers.put("uuid", userId);
        return this;
    }

    public InsiderIdentifiers addCustomIdentifier(String key, String value) {
        identifiers.put(key, value);
        return this;
    }

    public Map<String, String> getIdentifiers() {
        return new LinkedHashMap<>(identifiers);
    }
}
