/*
 * Hook check. It returns true if any of three HookDetector probes succeeds, and false for debug
 * builds or flavors containing "internal" in any case.
 */
package app.check;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import app.fennozo.HookDetector;
import app.usecase.UseCase;

import kotlin.Unit;

public final class RootCheck extends UseCase {
    private final Context appContext;
    private final boolean debugBuild;
    private final String flavor;

    public RootCheck(Context context, boolean debugMode, String flavor) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(flavor, "flavor");
        this.appContext = context;
        this.debugBuild = debugMode;
        this.flavor = flavor;
    }

    public Boolean evaluate(Unit param) {
        Intrinsics.checkNotNullParameter(param, "param");
        boolean detected = false;
        // Both conditions must pass before any probe runs.
        if (!this.debugBuild && !kotlin.text.StringsKt.contains(this.flavor, "internal", true)) {
            HookDetector detector = HookDetector.INSTANCE;
            // The || operator short-circuits in order: process check, then port check, then maps
            // scan. When isFridaRunning is true, the port and maps probes are never called.
            if (detector.isFridaRunning(this.appContext) || detector.isFridaPortOpen() || detector.hasHookInMaps()) {
                detected = true;
            }
            return detected;
        }
        return false;
    }
}
