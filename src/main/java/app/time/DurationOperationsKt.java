/*
 * Adds or subtracts encoded durations against raw long time values, saturating instead of
 * wrapping. Long.MAX_VALUE and Long.MIN_VALUE act as infinities: overflowing sums clamp to them,
 * and an infinite operand short-circuits. Summing opposite infinities throws
 * IllegalArgumentException. plusDuration and plusHalved call each other so that huge durations are
 * added in two halves.
 */
package app.time;

import kotlin.time.DurationUnit;

import runtime.Intrinsics;

public abstract class DurationOperationsKt {
    public static final long plusDuration(long $this$plusDuration, DurationUnit unit, long duration) {
        Intrinsics.checkNotNullParameter(unit, "unit");
        long duration2 = EncodedDuration.toLong(duration, unit);
        long t1 = $this$plusDuration - 1;
        // ((x - 1) | 1) == Long.MAX_VALUE holds only for the saturated values Long.MAX_VALUE and Long.MIN_VALUE
        if ((1 | t1) == Long.MAX_VALUE) {
            return checkInfiniteSum($this$plusDuration, duration, duration2);
        }
        long t2 = duration2 - 1;
        if ((t2 | 1) == Long.MAX_VALUE) {
            return plusHalved($this$plusDuration, unit, duration);
        }
        long result = $this$plusDuration + duration2;
        // Overflow happened only if the result's sign differs from both operands' signs. For
        // example, Long.MAX_VALUE - 5 plus 10 wraps negative and is clamped to Long.MAX_VALUE by
        // the first operand's sign.
        if ((($this$plusDuration ^ result) & (duration2 ^ result)) < 0) {
            if ($this$plusDuration < 0) {
                return Long.MIN_VALUE;
            }
            return Long.MAX_VALUE;
        }
        return result;
    }

    public static final long minusDuration(long $this$minusDuration, long duration, DurationUnit unit) {
        Intrinsics.checkNotNullParameter(unit, "unit");
        // A saturated mark yields the opposite infinity, so subtracting an infinitely late mark
        // gives negative infinite.
        if (((duration - 1) | 1) == Long.MAX_VALUE) {
            return EncodedDuration.negate(infiniteOfSign(duration));
        }
        return minusDurationSlow($this$minusDuration, duration, unit);
    }

    private static final long infiniteOfSign(long $this$infiniteOfSign) {
        if ($this$infiniteOfSign < 0) {
            return EncodedDuration.Companion.getNegativeInfinite();
        }
        return EncodedDuration.Companion.getInfinite();
    }

    private static final long minusDurationSlow(long $this$minusDurationSlow, long minusDuration, DurationUnit unit) {
        long result = $this$minusDurationSlow - minusDuration;
        if (((result ^ $this$minusDurationSlow) & (minusDuration ^ $this$minusDurationSlow)) >= 0) {
            return DurationArithmeticKt.ofLong(result, unit);
        }
        DurationUnit thresholdUnit = DurationUnit.MILLISECONDS;
        if (unit.compareTo(thresholdUnit) >= 0) {
            // The wrapped result has the wrong sign, so negating the infinity of that sign
            // restores the true direction.
            return EncodedDuration.negate(infiniteOfSign(result));
        }
        long thresholdValue = DurationUnitConversionKt.convertDuration(1, thresholdUnit, unit);
        // Each operand is split into whole milliseconds and a remainder (thresholdValue is 1 000
        // 000 for nanoseconds). Subtracting the parts separately cannot overflow, and the two
        // resulting durations are then summed.
        long msDiff1 = $this$minusDurationSlow / thresholdValue;
        long msDiff2 = minusDuration / thresholdValue;
        long nsDiff1 = $this$minusDurationSlow % thresholdValue;
        long nsDiff2 = minusDuration % thresholdValue;
        EncodedDuration.Companion companion = EncodedDuration.Companion;
        return EncodedDuration.plus(DurationArithmeticKt.ofLong(msDiff1 - msDiff2, thresholdUnit), DurationArithmeticKt.ofLong(nsDiff1 - nsDiff2, unit));
    }

    private static final long checkInfiniteSum(long $this$checkInfiniteSum, long duration, long durationInUnit) {
        // The raw value is already saturated and stays that way unless the duration is infinite
        // with the opposite sign.
        if (!EncodedDuration.isInfinite(duration) || ($this$checkInfiniteSum ^ durationInUnit) >= 0) {
            return $this$checkInfiniteSum;
        }
        throw new IllegalArgumentException("Summing infinities of different signs");
    }

    private static final long plusHalved(long $this$plusHalved, DurationUnit unit, long duration) {
        long duration2 = EncodedDuration.div(duration, 2);
        long duration1 = EncodedDuration.toLong(duration2, unit);
        // If even half the duration saturates in the unit, that value is the answer. Otherwise the
        // halves are added one after the other so that each step can clamp.
        if (((duration1 - 1) | 1) == Long.MAX_VALUE) {
            return duration1;
        }
        return plusDuration(plusDuration($this$plusHalved, unit, duration2), unit, EncodedDuration.minus(duration, duration2));
    }
}
