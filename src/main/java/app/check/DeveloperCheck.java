package app.check;

import D5.i_2;

import android.content.Context;

import app.fennozo.DeveloperModeDetector;
import app.usecase.UseCase;

import q5.j_2;

public final class DeveloperCheck extends UseCase {
    private final Context appContext;
    private final boolean debugBuild;
    private final String flavor;

    public DeveloperCheck(Context context, boolean debugMode, String flavor) {
        super();
        i_2.f(context, "context");
        i_2.f(flavor, "flavor");
        this.appContext = context;
        this.debugBuild = debugMode;
        this.flavor = flavor;
    }

    public Boolean evaluate(j_2 param) {
        i_2.f(param, "param");
        // Debug builds and a flavor matching "internal" always give false. Only other builds
        // consult DeveloperModeDetector.
        return (this.debugBuild || kotlin.text.f_2.M(this.flavor, "internal", true)) ? false : DeveloperModeDetector.INSTANCE.detect(this.appContext);
    }
}
