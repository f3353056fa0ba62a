/*
 * Maps integer term codes to bill term kinds, with UNKNOWN as fallback.
 */
package com.prisalin.app.android.domain.model.bill.mobile

enum class TermType(val termType: Int) {
    UNKNOWN(-1),
    MID_TERM(0),
    FINAL_TERM(1);

    companion object {
        /**
         * Only 0 and 1 match directly; any other value, such as 5, returns UNKNOWN.
         */
        fun termTypeOf(value: Int): TermType =
            when (value) {
                MID_TERM.termType -> MID_TERM
                FINAL_TERM.termType -> FINAL_TERM
                else -> UNKNOWN
            }
    }
}
