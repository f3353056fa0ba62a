/*
 * Installer check. It skips detection for debug builds or flavors containing "internal" in any
 * case, and otherwise returns InstallerDetector's result.
 */
package app.check;

import kotlin.jvm.internal.Intrinsics;

import app.fennozo.InstallerDetector;
import app.usecase.UseCase;

import android.content.Context;

import kotlin.Unit;

public final class InstallerCheck extends UseCase {
    private final Context appContext;
    private final boolean debugBuild;
    private final String flavor;

    public InstallerCheck(Context context, boolean debugMode, String flavor) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(flavor, "flavor");
        this.appContext = context;
        this.debugBuild = debugMode;
        this.flavor = flavor;
    }

    public Boolean evaluate(Unit param) {
        Intrinsics.checkNotNullParameter(param, "param");
        // For example, debugMode true with flavor "prod" returns false immediately; the detector
        // is not called.
        return (this.debugBuild || kotlin.text.StringsKt.contains(this.flavor, "internal", true)) ? false : InstallerDetector.INSTANCE.detect(this.appContext);
    }
}
