package app.check;

import D5.i_2;

import app.fennozo.InstallerDetector;
import app.usecase.UseCase;

import android.content.Context;

import q5.j_2;

public final class InstallerCheck extends UseCase {
    private final Context appContext;
    private final boolean debugBuild;
    private final String flavor;

    public InstallerCheck(Context context, boolean debugMode, String flavor) {
        super();
        i_2.f(context, "context");
        i_2.f(flavor, "flavor");
        this.appContext = context;
        this.debugBuild = debugMode;
        this.flavor = flavor;
    }

    public Boolean evaluate(j_2 param) {
        i_2.f(param, "param");
        // Debug and "internal" builds return false without consulting InstallerDetector. Only
        // other builds run the detector.
        return (this.debugBuild || kotlin.text.f_2.M(this.flavor, "internal", true)) ? false : InstallerDetector.INSTANCE.detect(this.appContext);
    }
}
