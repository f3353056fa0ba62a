/*
 * Immutable Event implementation holding an optional code, a required payload and a required
 * priority. The constructor rejects a null payload or priority with NullPointerException, so code
 * is the only field that equals, hashCode and toString must treat as possibly null. equals accepts
 * any Event and compares through its accessors, and hashCode mixes the same three fields, so
 * events that are equal hash alike.
 */
package app.event;

import com.google.android.datatransport.Priority;

final class AutoValueEvent extends Event {
    private final Integer code;
    private final Object payload;
    private final Priority priority;

    AutoValueEvent(Integer code, Object payload, Priority priority) {
        this.code = code;
        if (payload == null) {
            throw new NullPointerException("Null payload");
        }
        this.payload = payload;
        if (priority == null) {
            throw new NullPointerException("Null priority");
        }
        this.priority = priority;
    }

    @Override
    public Integer code() {
        return this.code;
    }

    @Override
    public Object payload() {
        return this.payload;
    }

    @Override
    public Priority priority() {
        return this.priority;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Any Event subclass can compare equal, not only this class.
        if (!(obj instanceof Event)) {
            return false;
        }
        Event event = (Event) obj;
        Integer num = this.code;
        if (num == null ? event.code() != null : !num.equals(event.code())) {
            return false;
        }
        if (this.payload.equals(event.payload()) && this.priority.equals(event.priority())) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        Integer num = this.code;
        // Multiply-xor chain over code, payload and priority. A null code contributes 0, so two
        // events with null codes and equal payload and priority hash the same.
        return (((((num == null ? 0 : num.hashCode()) ^ 1000003) * 1000003) ^ this.payload.hashCode()) * 1000003) ^ this.priority.hashCode();
    }

    @Override
    public String toString() {
        return "Event{code=" + this.code + ", payload=" + this.payload + ", priority=" + this.priority + "}";
    }
}
