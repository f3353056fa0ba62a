// Stand-in for Fabric Crashlytics (com.crashlytics.android), which no registry here serves: the
// logged exceptions are kept in memory and sent nowhere.
package com.crashlytics.android;

import java.util.ArrayList;
import java.util.List;

public final class Crashlytics {
    private static final List<Throwable> loggedExceptions = new ArrayList<>();

    private Crashlytics() {
    }

    public static synchronized void logException(Throwable throwable) {
        loggedExceptions.add(throwable);
    }
}
