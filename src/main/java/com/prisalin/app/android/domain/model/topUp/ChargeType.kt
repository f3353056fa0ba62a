/*
 * Maps integer charge codes to charge types, with UNKNOWN for any code that matches neither
 * defined type.
 */
package com.prisalin.app.android.domain.model.topUp

enum class ChargeType(val chargeType: Int) {
    UNKNOWN(-1),
    WONDER(1),
    DIRECT(2);

companion object {
        /**
         * For example, 2 gives DIRECT and 0 gives UNKNOWN.
         */
        fun chargeTypeOf(value: Int): ChargeType {
            return when (value) {
                WONDER.chargeType -> WONDER
                DIRECT.chargeType -> DIRECT
                else -> UNKNOWN
            }
        }
    }
}
