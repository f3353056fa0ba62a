package app.check;

import D5.i_2;

import android.content.Context;

import app.usecase.UseCase;

import com.prisalin.app.android.domain.usecase.security.detector.AppSignatureValidator;

import q5.j_2;

public final class SignatureCheck extends UseCase {
    private final Context appContext;
    private final boolean debugBuild;
    private final String flavor;

    public SignatureCheck(Context context, boolean debugMode, String flavor) {
        super();
        i_2.f(context, "context");
        i_2.f(flavor, "flavor");
        this.appContext = context;
        this.debugBuild = debugMode;
        this.flavor = flavor;
    }

    public Boolean evaluate(j_2 param) {
        i_2.f(param, "param");
        // Debug and "internal" builds skip validation and return false. Signature problems surface
        // only in other builds.
        return (this.debugBuild || kotlin.text.f_2.M(this.flavor, "internal", true)) ? false : AppSignatureValidator.INSTANCE.detect(this.appContext);
    }
}
