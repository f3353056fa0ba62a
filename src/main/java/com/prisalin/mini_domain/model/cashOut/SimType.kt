/*
 * Maps numeric SIM type codes to enum constants and to Persian display labels.
 */
package com.prisalin.mini_domain.model.cashOut

enum class SimType(val simType: Int) {
    POST_PAID(1),
    PRE_PAID(2),
    DATA(3),
    TD_LTE(4);

    companion object {
        /**
         * Overloads the generated valueOf(String) and scans every constant in turn, so an
         * unmatched code such as 0 or 5 returns null.
         */
        fun valueOf(number: Int): SimType? {
            for (type in values()) {
                if (type.simType == number) {
                    return type
                }
            }
            return null
        }

        /**
         * The when covers every constant, so adding a new constant forces a matching label here
         * before the code compiles.
         */
        fun toFaString(simType: SimType): String {
            return when (simType) {
                POST_PAID -> "دائمی"
                PRE_PAID -> "اعتباری"
                DATA -> "دیتا"
                TD_LTE -> "TD-LTE"
            }
        }
    }
}
