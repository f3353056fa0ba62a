package app.backpress;

import D5.i_2;

import android.view.View;

public abstract class OnBackPressedDispatcherViewKt {
    public static final void setOnBackPressedDispatcherOwner(View view, OnBackPressedDispatcherOwner onBackPressedDispatcherOwner) {
        i_2.f(view, "<this>");
        i_2.f(onBackPressedDispatcherOwner, "onBackPressedDispatcherOwner");
        // Stored under its own id, so it never replaces the fully drawn reporter tag.
        view.setTag(OwnerViewIds.onBackPressedDispatcherTag, onBackPressedDispatcherOwner);
    }
}
