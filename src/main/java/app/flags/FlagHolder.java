/*
 * Holds two boolean flags, of which only visible can be changed.
 */
package app.flags;

public final class FlagHolder {
    /**
     * The active flag has no setter here, so it keeps its default of false.
     */
    private boolean active, visible;

    public final boolean getActive() {
        return active;
    }

    public final boolean getVisible() {
        return visible;
    }

    public final void setVisible(boolean value) {
        visible = value;
    }
}
