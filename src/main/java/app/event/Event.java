/*
 * Abstract event value with an optional integer code, a payload and a transport Priority. Both
 * factories build an AutoValueEvent with a null code, so a null payload throws
 * NullPointerException.
 */
package app.event;

import com.google.android.datatransport.Priority;

public abstract class Event {
    public abstract Integer code();

    public static Event ofDefault(Object payload) {
        return new AutoValueEvent((Integer) null, payload, Priority.DEFAULT);
    }

    public static Event ofHighest(Object payload) {
        return new AutoValueEvent((Integer) null, payload, Priority.HIGHEST);
    }

    public abstract Object payload();

    public abstract Priority priority();
}
