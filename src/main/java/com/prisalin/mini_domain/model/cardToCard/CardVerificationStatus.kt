/*
 * Maps integer verification codes to enum constants, with UNKNOWN for any unmatched code.
 */
package com.prisalin.mini_domain.model.cardToCard

enum class CardVerificationStatus(val status: Int) {
    UNKNOWN(-1),
    NONE(0),
    VERIFY(1),
    NATIONAL(2),
    PISP(3);

    companion object {
        @JvmStatic
        fun statusTypeOf(status: Int): CardVerificationStatus {
            for (item in values()) {
                if (item.status == status)
                    return item
            }
            return UNKNOWN
        }
    }
}
