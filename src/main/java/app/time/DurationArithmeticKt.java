/*
 * Builds encoded durations by shifting the magnitude left one bit and using the low bit to mark
 * the unit: 0 for nanoseconds and 1 for milliseconds. The public factories keep nanoseconds while
 * the value fits the nanosecond range of about ±4.6e18. Otherwise they fall back to milliseconds
 * clamped to the millisecond range.
 */
package app.time;

import kotlin.time.DurationUnit;

import ranges.Ranges;

import runtime.Intrinsics;

public abstract class DurationArithmeticKt {
    private static final long encodeNanos(long nanos) {
        // For example, 5 ns becomes raw 10; the shift needs the magnitude below 2^62 so the top
        // bit is not lost.
        return EncodedDuration.fromRawValue(nanos << 1);
    }

    private static final long encodeRawInt(long rawValue, int unitDiscriminator) {
        return EncodedDuration.fromRawValue((rawValue << 1) + ((long) unitDiscriminator));
    }

    private static final long encodeRawOdd(long rawValue) {
        return EncodedDuration.fromRawValue((rawValue << 1) + 1);
    }

    private static final long ofMicrosClamped(long value) {
        // The value is treated as nanoseconds: inside the bounds it is encoded directly, otherwise
        // dividing by 1 000 000 gives whole milliseconds.
        if (-4611686018426999999L <= value && value < 4611686018427000000L) {
            return encodeNanos(value);
        }
        return encodeRawOdd(value / 1000000);
    }

    private static final long ofMillisClamped(long millis) {
        // These bounds keep millis * 1 000 000 inside the nanosecond range, so 1 000 ms encodes as
        // 1 000 000 000 ns. Larger values are clamped and stored as milliseconds.
        if (-4611686018426L <= millis && millis < 4611686018427L) {
            return encodeNanos(millis * 1000000);
        }
        return encodeRawOdd(Ranges.coerceIn(millis, -4611686018427387903L, 4611686018427387903L));
    }

    public static final long millisToNanos(long $this$millisToNanos) {
        return $this$millisToNanos * 1000000;
    }

    public static final long nanosToMillis(long $this$nanosToMillis) {
        return $this$nanosToMillis / 1000000;
    }

    public static final long ofInt(int $this$ofInt, DurationUnit unit) {
        Intrinsics.checkNotNullParameter(unit, "unit");
        // Up to seconds, an int always fits in nanoseconds (2 147 483 647 s is about 2.1e18 ns),
        // so no range check is needed.
        if (unit.compareTo(DurationUnit.SECONDS) <= 0) {
            return encodeNanos(DurationUnitConversionKt.convertDurationAlt((long) $this$ofInt, unit, DurationUnit.NANOSECONDS));
        }
        return ofLong((long) $this$ofInt, unit);
    }

    public static final long ofLong(long $this$ofLong, DurationUnit unit) {
        Intrinsics.checkNotNullParameter(unit, "unit");
        // This is the largest nanosecond count expressed in the target unit, about 53 375 for
        // DAYS, so 60 000 days takes the millisecond branch.
        long maxNsInUnit = DurationUnitConversionKt.convertDurationAlt(4611686018426999999L, DurationUnit.NANOSECONDS, unit);
        if (-maxNsInUnit > $this$ofLong || $this$ofLong > maxNsInUnit) {
            return encodeRawOdd(Ranges.coerceIn(DurationUnitConversionKt.convertDuration($this$ofLong, unit, DurationUnit.MILLISECONDS), -4611686018427387903L, 4611686018427387903L));
        }
        return encodeNanos(DurationUnitConversionKt.convertDurationAlt($this$ofLong, unit, DurationUnit.NANOSECONDS));
    }

    public static final long addRawInt(long rawValue, int unitDiscriminator) {
        return encodeRawInt(rawValue, unitDiscriminator);
    }

    public static final long ofMillis(long $this$ofMillis) {
        return ofMillisClamped($this$ofMillis);
    }

    public static final long ofNanos(long $this$ofNanos) {
        return encodeNanos($this$ofNanos);
    }

    public static final long ofMicros(long $this$ofMicros) {
        return ofMicrosClamped($this$ofMicros);
    }

    public static final long ofRawOdd(long rawValue) {
        return encodeRawOdd(rawValue);
    }
}
