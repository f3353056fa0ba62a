/*
 * Wraps one value that consume hands out only on the first call and answers null to every later
 * one; equality compares the wrapped values.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;

public class ConsumableValue {
    private boolean consumed;
    private final Object value;

    public ConsumableValue(Object value) {
        this.value = value;
    }

    /**
     * Once consumed, a wrapper of null and a used-up wrapper both return null and cannot be told
     * apart.
     */
    public final Object consume() {
        if (this.consumed) {
            return null;
        }
        this.consumed = true;
        return this.value;
    }

    @Override
    public boolean equals(Object other) {
        // Comparing reads the other instance's value without consuming it.
        return Intrinsics.areEqual(this.value, ((ConsumableValue) (!(other instanceof ConsumableValue) ? null : other)) != null ? ((ConsumableValue) other).value : null);
    }
}
