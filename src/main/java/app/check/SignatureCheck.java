/*
 * Signature check. It returns AppSignatureValidator's result for release, non-"internal" builds
 * and false otherwise. It follows the same guard as the other checks.
 */
package app.check;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import app.usecase.UseCase;

import com.prisalin.app.android.domain.usecase.security.detector.AppSignatureValidator;

import kotlin.Unit;

public final class SignatureCheck extends UseCase {
    private final Context appContext;
    private final boolean debugBuild;
    private final String flavor;

    public SignatureCheck(Context context, boolean debugMode, String flavor) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(flavor, "flavor");
        this.appContext = context;
        this.debugBuild = debugMode;
        this.flavor = flavor;
    }

    public Boolean evaluate(Unit param) {
        Intrinsics.checkNotNullParameter(param, "param");
        // The match on "internal" ignores case and accepts any substring, so the flavor
        // "INTERNALqa" skips validation and returns false.
        return (this.debugBuild || kotlin.text.StringsKt.contains(this.flavor, "internal", true)) ? false : AppSignatureValidator.INSTANCE.detect(this.appContext);
    }
}
