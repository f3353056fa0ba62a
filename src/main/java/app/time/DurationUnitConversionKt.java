/*
 * Converts a long count from one duration unit to another through a converter taken from each
 * unit. convertDuration and convertDurationAlt run identical steps, and both throw on a null unit.
 */
package app.time;

import kotlin.time.DurationUnit;

import runtime.Intrinsics;

abstract class DurationUnitConversionKt {
    public static final long convertDuration(long value, DurationUnit sourceUnit, DurationUnit targetUnit) {
        Intrinsics.checkNotNullParameter(sourceUnit, "sourceUnit");
        Intrinsics.checkNotNullParameter(targetUnit, "targetUnit");
        return targetUnit.b().convert(value, sourceUnit.b());
    }

    public static final long convertDurationAlt(long value, DurationUnit sourceUnit, DurationUnit targetUnit) {
        Intrinsics.checkNotNullParameter(sourceUnit, "sourceUnit");
        Intrinsics.checkNotNullParameter(targetUnit, "targetUnit");
        return targetUnit.b().convert(value, sourceUnit.b());
    }
}
