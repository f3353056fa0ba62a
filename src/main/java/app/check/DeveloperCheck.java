/*
 * Developer-mode check. It reports false for debug builds and for "internal" flavors, and
 * otherwise asks DeveloperModeDetector.
 */
package app.check;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import app.fennozo.DeveloperModeDetector;
import app.usecase.UseCase;

import kotlin.Unit;

public final class DeveloperCheck extends UseCase {
    private final Context appContext;
    private final boolean debugBuild;
    private final String flavor;

    public DeveloperCheck(Context context, boolean debugMode, String flavor) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(flavor, "flavor");
        this.appContext = context;
        this.debugBuild = debugMode;
        this.flavor = flavor;
    }

    public Boolean evaluate(Unit param) {
        Intrinsics.checkNotNullParameter(param, "param");
        // The flavor match ignores case and accepts substrings, so "prodInternal" returns false
        // without calling the detector. A release build with flavor "prod" calls
        // DeveloperModeDetector.detect.
        return (this.debugBuild || kotlin.text.StringsKt.contains(this.flavor, "internal", true)) ? false : DeveloperModeDetector.INSTANCE.detect(this.appContext);
    }
}
