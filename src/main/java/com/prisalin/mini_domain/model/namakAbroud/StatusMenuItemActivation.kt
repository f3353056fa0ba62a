/*
 * Maps the integer codes 0 and 1 to activation states.
 */
package com.prisalin.mini_domain.model.namakAbroud

enum class StatusMenuItemActivation(val value: Int) {
    DEACTIVE(0),
    ACTIVE(1);
    companion object {
        private val map = StatusMenuItemActivation.values().associateBy { it.value }
        /**
         * Returns null for any other code, e.g. fromInt(2).
         */
        fun fromInt(i: Int) = map[i]
    }
}
