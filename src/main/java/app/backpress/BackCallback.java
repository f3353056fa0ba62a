/*
 * Abstract base for a back-press handler with three parts: an enabled flag, a list of Cancellable
 * handles, and an optional listener. Subclasses must implement handleOnBackPressed and may
 * override the gesture hooks. setEnabled notifies the listener, and cancelAll cancels every
 * registered handle.
 */
package app.backpress;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BackCallback {
    private boolean enabled;
    /**
     * A CopyOnWriteArrayList lets cancelAll iterate over a snapshot. A Cancellable whose cancel()
     * calls removeCancellable therefore does not cause a ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList cancellables;
    private kotlin.jvm.functions.Function0 enabledChangedCallback;

    public BackCallback(boolean enabled) {
        this.enabled = enabled;
        this.cancellables = new CopyOnWriteArrayList();
    }

    public final void addCancellable(Cancellable cancellable) {
        Intrinsics.checkNotNullParameter(cancellable, "cancellable");
        this.cancellables.add(cancellable);
    }

    public final kotlin.jvm.functions.Function0 getEnabledChangedCallback() {
        return this.enabledChangedCallback;
    }

    public abstract void handleOnBackPressed();

    /**
     * The default is a no-op, as are onBackProgressed and onBackStarted apart from their non-null
     * checks.
     */
    public void onBackInvoked() {}

    public void onBackProgressed(android.window.BackEvent backEvent) {
        Intrinsics.checkNotNullParameter(backEvent, "backEvent");
    }

    public void onBackStarted(android.window.BackEvent backEvent) {
        Intrinsics.checkNotNullParameter(backEvent, "backEvent");
    }

    public final void removeCancellable(Cancellable cancellable) {
        Intrinsics.checkNotNullParameter(cancellable, "cancellable");
        this.cancellables.remove(cancellable);
    }

    /**
     * Handles stay in the list after cancel(), so calling this again cancels them again.
     */
    public final void cancelAll() {
        Iterator it = this.cancellables.iterator();
        while (it.hasNext()) {
            ((Cancellable) it.next()).cancel();
        }
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setEnabled(boolean value) {
        // The flag is stored before the callback runs, so the callback sees the new value through
        // isEnabled. It fires on every call, even when the value does not change.
        this.enabled = value;
        kotlin.jvm.functions.Function0 callback = this.enabledChangedCallback;
        if (callback != null) {
            callback.invoke();
        }
    }

    public final void setEnabledChangedCallback(kotlin.jvm.functions.Function0 callback) {
        this.enabledChangedCallback = callback;
    }
}
