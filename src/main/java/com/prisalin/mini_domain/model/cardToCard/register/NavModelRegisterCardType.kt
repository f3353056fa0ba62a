/*
 * Maps integer card-type codes to enum constants, with UNKNOWN as the fallback for unmatched
 * codes.
 */
package com.prisalin.mini_domain.model.cardToCard.register

enum class NavModelRegisterCardType(val cardType:Int) {

    DEFAULT(0),
    EXTERNAL(1),
    UNKNOWN(-1);

    companion object {

        /**
         * This overloads the String valueOf by scanning values() in order, so an unmatched code
         * such as 5 returns UNKNOWN.
         */
        fun valueOf(value: Int): NavModelRegisterCardType =
            NavModelRegisterCardType.values().firstOrNull { it.cardType == value } ?: UNKNOWN


    }
}
