/*
 * Serves the java.util.Random held in a RandomHolder to the delegate-based kotlin Random, so every
 * draw uses whatever that holder returns at the time of the call.
 */
package app.random;

import kotlin.jvm.internal.Intrinsics;

public final class PerThreadRandom extends RandomDelegate {
    private final RandomHolder randomHolder = new RandomHolder();

    @Override
    public java.util.Random delegate() {
        Object obj = this.randomHolder.get();
        Intrinsics.e(obj, "get(...)");
        return (java.util.Random) obj;
    }
}
