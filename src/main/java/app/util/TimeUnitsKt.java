/*
 * Converts durations between milliseconds, seconds, minutes and nanoseconds with TimeUnit.
 */
package app.util;

import java.util.concurrent.TimeUnit;

public abstract class TimeUnitsKt {
    public static final long millisToSeconds(long millis) {
        // Truncates toward zero, so 1999 ms gives 1 s.
        return TimeUnit.MILLISECONDS.toSeconds(millis);
    }

    public static final long minutesIntToMillis(int minutes) {
        // The int is widened to long before converting, so the result cannot overflow.
        return minutesToMillis(minutes);
    }

    public static final long minutesToMillis(long minutes) {
        return TimeUnit.MINUTES.toMillis(minutes);
    }

    public static final long minutesIntToSeconds(int minutes) {
        return minutesToSeconds(minutes);
    }

    public static final long minutesToSeconds(long minutes) {
        return TimeUnit.MINUTES.toSeconds(minutes);
    }

    public static final long nanosToMillis(long nanos) {
        return TimeUnit.NANOSECONDS.toMillis(nanos);
    }

    /**
     * TimeUnit saturates instead of wrapping: past about 292 years, the result is Long.MAX_VALUE.
     */
    public static final long secondsToNanos(long seconds) {
        return TimeUnit.SECONDS.toNanos(seconds);
    }
}
