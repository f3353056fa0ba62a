/*
 * Returns a new ClickObservable on each call, so each result subscribes independently.
 */
package app.view;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Observable;

import android.view.View;

abstract class ClicksImplKt {
    public static final Observable clicks(View view) {
        Intrinsics.checkNotNullParameter(view, "$this$clicks");
        return new ClickObservable(view);
    }
}
