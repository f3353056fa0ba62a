/*
 * Singleton facade over SystemClock2: markNow returns a plain long of nanoseconds since that clock
 * started. The static helpers in MonotonicMark work on such longs, measuring elapsed time since a
 * mark or shifting a mark by an encoded duration.
 */
package app.time;

public final class MonotonicTimeSource {
    public static final MonotonicTimeSource instance = new MonotonicTimeSource();

    private MonotonicTimeSource() {
    }

    public long markNow() {
        return SystemClock2.instance.read();
    }

    @Override
    public String toString() {
        return SystemClock2.instance.toString();
    }

    public static abstract class MonotonicMark implements Comparable {
        public static long rawValue(long $this$rawValue) {
            return $this$rawValue;
        }

        public static long minusFromNow(long $this$minusFromNow) {
            return SystemClock2.instance.minus($this$minusFromNow);
        }

        public static long plusNanos(long $this$plusNanos, long nanos) {
            return SystemClock2.instance.plus($this$plusNanos, nanos);
        }
    }
}
