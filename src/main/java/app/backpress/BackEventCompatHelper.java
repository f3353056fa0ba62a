/*
 * Stateless singleton that null-checks a BackEvent and returns its progress, swipe edge or touch
 * coordinates. Callers reach these getters through one shared instance.
 */
package app.backpress;

import kotlin.jvm.internal.Intrinsics;

import android.window.BackEvent;

public final class BackEventCompatHelper {
    /**
     * This is the only instance, because the constructor below is private.
     */
    public static final BackEventCompatHelper shared = new BackEventCompatHelper();

    private BackEventCompatHelper() {}

    public final float getProgress(BackEvent backEvent) {
        Intrinsics.checkNotNullParameter(backEvent, "backEvent");
        return backEvent.getProgress();
    }

    public final int getSwipeEdge(BackEvent backEvent) {
        Intrinsics.checkNotNullParameter(backEvent, "backEvent");
        return backEvent.getSwipeEdge();
    }

    public final float getTouchX(BackEvent backEvent) {
        Intrinsics.checkNotNullParameter(backEvent, "backEvent");
        return backEvent.getTouchX();
    }

    public final float getTouchY(BackEvent backEvent) {
        Intrinsics.checkNotNullParameter(backEvent, "backEvent");
        return backEvent.getTouchY();
    }
}
