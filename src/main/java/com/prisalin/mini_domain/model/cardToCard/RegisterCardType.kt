/*
 * Maps integer card type codes to DEFAULT, EXTERNAL or UNKNOWN.
 */
package com.prisalin.mini_domain.model.cardToCard

enum class RegisterCardType(val cardType: Int) {
    DEFAULT(0),
    EXTERNAL(1),
    UNKNOWN(-1);

    companion object {
        /**
         * Int overload beside the built-in valueOf(String); unmatched 5 returns UNKNOWN.
         */
        fun valueOf(cardType: Int): RegisterCardType {
            for (type in values()) {
                if (type.cardType == cardType)
                    return type
            }
            return UNKNOWN
        }
    }
}
