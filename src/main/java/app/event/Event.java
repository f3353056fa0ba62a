package app.event;

import com.google.android.datatransport.Priority;

/**
 * Both factories always leave code null.
 */
public abstract class Event {
    public abstract Integer code();

    public static Event ofDefault(Object obj) {
        return new AutoValueEvent((Integer) null, obj, Priority.DEFAULT);
    }

    public static Event ofHighest(Object obj) {
        return new AutoValueEvent((Integer) null, obj, Priority.HIGHEST);
    }

    public abstract Object payload();

    public abstract Priority priority();
}
