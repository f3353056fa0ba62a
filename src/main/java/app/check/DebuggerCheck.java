/*
 * Use case that holds an application context, a debug-build flag and a build flavor name. The
 * constructor rejects a null context or flavor and stores all three.
 */
package app.check;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import app.usecase.UseCase;

public final class DebuggerCheck extends UseCase {

    private final Context appContext;
    /**
     * In the sibling checks, this flag and an "internal" flavor make evaluate return false.
     */
    private final boolean debugBuild;
    private final String flavor;

    public DebuggerCheck(Context context, boolean debugMode, String flavor) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(flavor, "flavor");
        this.appContext = context;
        this.debugBuild = debugMode;
        this.flavor = flavor;
    }
}
