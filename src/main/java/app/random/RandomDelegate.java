/*
 * Adapts a java.util.Random to kotlin.random.Random, where b and c forward to nextInt and
 * nextInt(bound) on whatever delegate returns for each call.
 */
package app.random;

import kotlin.random.Random;

public abstract class RandomDelegate extends Random {
    public abstract java.util.Random delegate();

    @Override
    public int b() {
        return delegate().nextInt();
    }

    @Override
    public int c(int bound) {
        return delegate().nextInt(bound);
    }
}
