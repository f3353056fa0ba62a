package app.view;

import R4.f_2;

import android.view.View;

public abstract class ClicksKt {
    /**
     * Each call builds a new observable, and every subscription replaces the view's click
     * listener.
     */
    public static final f_2 clicks(View view) {
        return ClicksImplKt.clicks(view);
    }
}
