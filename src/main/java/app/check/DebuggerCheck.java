package app.check;

import D5.i_2;

import android.content.Context;

import app.usecase.UseCase;

/**
 * Holds context, debug flag and flavor, the same inputs the sibling checks use to skip detection.
 */
public final class DebuggerCheck extends UseCase {

    private final Context appContext;
    private final boolean debugBuild;
    private final String flavor;

    public DebuggerCheck(Context context, boolean debugMode, String flavor) {
        super();
        i_2.f(context, "context");
        i_2.f(flavor, "flavor");
        this.appContext = context;
        this.debugBuild = debugMode;
        this.flavor = flavor;
    }
}
