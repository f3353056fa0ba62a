/*
 * Lists SIM kinds, each with an integer code; the companion maps a kind to a Persian label and
 * finds a kind by code.
 */
package com.prisalin.app.android.domain.model.internet.pakage.phone

enum class SimType(val simType: Int) {
    POST_PAID(1),
    PRE_PAID(2),
    DATA(3),
    TD_LTE(4);

    companion object {
        fun toFaString(simType: SimType): String {
            return when (simType) {
                POST_PAID -> "دائمی"
                PRE_PAID -> "اعتباری"
                DATA -> "دیتا"
                TD_LTE -> "TD-LTE"
            }
        }

        /**
         * Finds the kind by integer code; an unknown code such as 7 returns null instead of
         * throwing.
         */
        fun valueOf(value: Int): SimType? = SimType.values().find { it.simType == value }
    }
}
