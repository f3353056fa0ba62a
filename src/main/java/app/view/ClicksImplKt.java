package app.view;

import D5.i_2;

import R4.f_2;

import android.view.View;

abstract class ClicksImplKt {
    public static final f_2 clicks(View view) {
        i_2.g(view, "$this$clicks");
        // Nothing is attached to the view until something subscribes.
        return new ClickObservable(view);
    }
}
