/*
 * Public entry point for a view's click stream, delegating to ClicksImplKt.
 */
package app.view;

import io.reactivex.Observable;

import android.view.View;

public abstract class ClicksKt {
    public static final Observable clicks(View view) {
        return ClicksImplKt.clicks(view);
    }
}
