/*
 * Monotonic clock counting nanoseconds from a start point captured when the class initializes.
 * read hands out the current offset as a mark, and minus turns a mark into the encoded duration
 * elapsed since it. plus shifts a mark by a duration, saturating at the long limits.
 */
package app.time;

import kotlin.time.DurationUnit;

public final class SystemClock2 {
    public static final SystemClock2 instance = new SystemClock2();
    private static final long startedAt = System.nanoTime();

    private SystemClock2() {
    }

    private final long elapsedNanos() {
        return System.nanoTime() - startedAt;
    }

    public final long plus(long $this$elapsedNow, long duration) {
        return MonotonicTimeSource.MonotonicMark.rawValue(DurationOperationsKt.plusDuration($this$elapsedNow, DurationUnit.NANOSECONDS, duration));
    }

    public final long minus(long mark) {
        return DurationOperationsKt.minusDuration(elapsedNanos(), mark, DurationUnit.NANOSECONDS);
    }

    public long read() {
        return MonotonicTimeSource.MonotonicMark.rawValue(elapsedNanos());
    }

    @Override
    public String toString() {
        return "TimeSource(System.nanoTime())";
    }
}
