/*
 * Attaches an OnBackPressedDispatcherOwner to a View as a tag, stored under
 * OwnerViewIds.onBackPressedDispatcherTag. The view parameter is named "<this>" as a receiver.
 */
package app.backpress;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

public abstract class OnBackPressedDispatcherViewKt {
    public static final void setOnBackPressedDispatcherOwner(View view, OnBackPressedDispatcherOwner onBackPressedDispatcherOwner) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(onBackPressedDispatcherOwner, "onBackPressedDispatcherOwner");
        // Any owner previously stored under this tag is overwritten.
        view.setTag(OwnerViewIds.onBackPressedDispatcherTag, onBackPressedDispatcherOwner);
    }
}
