// Stand-in for the Insider SDK's current user (com.useinsider:insider, not served): the
// identifiers it logged in with and the attributes set on it.
package com.useinsider.insider;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class InsiderUser {
    private InsiderIdentifiers identifiers;
    private final Map<String, Object> attributes = new HashMap<>();

    /**
     * Only keeps the identifiers in memory; the Insider SDK's login identifies the user to
     * Insider's servers.
     */
    public synchronized void login(InsiderIdentifiers identifiers) { this.identifiers = identifiers; }

    public synchronized void logout() {
        identifiers = null;
        attributes.clear();
    }

    public synchronized boolean isLoggedIn() { return identifiers != null; }

    public synchronized InsiderUser setSMSOptin(boolean optin) { attributes.put("sms_optin", optin); return this; }

    public synchronized InsiderUser setPushOptin(boolean optin) { attributes.put("push_optin", optin); return this; }

    public synchronized InsiderUser setName(String name) { attributes.put("name", name); return this; }

    public synchronized InsiderUser setSurname(String surname) { attributes.put("surname", surname); return this; }

    public synchronized InsiderUser setBirthday(Date birthday) { attributes.put("birthday", birthday); return this; }

    public synchronized InsiderUser setGender(InsiderGender gender) { attributes.put("gender", gender); return this; }

    public synchronized InsiderUser setCustomAttributeWithString(String key, String value) { attributes.put(key, value); return this; }

    public synchronized InsiderUser unsetCustomAttribute(String key) { attributes.remove(key); return this; }

    public synchronized Object getAttribute(String key) { return attributes.get(key); }
}
