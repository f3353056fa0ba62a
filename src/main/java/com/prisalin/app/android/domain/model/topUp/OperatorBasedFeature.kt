/*
 * Identifies operator-dependent features by integer type, falling back to UNKNOWN for unmatched
 * values.
 */
package com.prisalin.app.android.domain.model.topUp

enum class OperatorBasedFeature(val type: Int) {
    INTERNET(0),
    TOP_UP(1),
    UNKNOWN(-1);

    companion object {
        fun valueOf(value: Int): OperatorBasedFeature {
            // Scans all entries in order, so 5 gives UNKNOWN.
            return OperatorBasedFeature.values().firstOrNull {
                it.type == value
            } ?: UNKNOWN
        }
    }
}
