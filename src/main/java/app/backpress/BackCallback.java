package app.backpress;

import D5.i_2;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BackCallback {
    private boolean enabled;
    /**
     * Copy-on-write, so cancelAll's loop tolerates adds or removes made during iteration.
     */
    private final CopyOnWriteArrayList cancellables;
    private C5.a_2 enabledChangedCallback;

    public BackCallback(boolean enabled) {
        this.enabled = enabled;
        this.cancellables = new CopyOnWriteArrayList();
    }

    public final void addCancellable(Cancellable cancellable) {
        i_2.f(cancellable, "cancellable");
        this.cancellables.add(cancellable);
    }

    public final C5.a_2 getEnabledChangedCallback() {
        return this.enabledChangedCallback;
    }

    public abstract void handleOnBackPressed();

    /**
     * Default no-op hooks. Subclasses override only the back phases they need.
     */
    public void onBackInvoked() {}

    public void onBackProgressed(BackEventInfo backEvent) {
        i_2.f(backEvent, "backEvent");
    }

    public void onBackStarted(BackEventInfo backEvent) {
        i_2.f(backEvent, "backEvent");
    }

    public final void removeCancellable(Cancellable cancellable) {
        i_2.f(cancellable, "cancellable");
        this.cancellables.remove(cancellable);
    }

    public final void cancelAll() {
        // Iterates a snapshot. Cancellables added during this loop are not cancelled in this pass.
        Iterator it = this.cancellables.iterator();
        while (it.hasNext()) {
            ((Cancellable) it.next()).cancel();
        }
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setEnabled(boolean value) {
        // The listener runs on every call, even when the value is unchanged.
        this.enabled = value;
        C5.a_2 callback = this.enabledChangedCallback;
        if (callback != null) {
            callback.d();
        }
    }

    public final void setEnabledChangedCallback(C5.a_2 callback) {
        this.enabledChangedCallback = callback;
    }
}
