/*
 * Maps integer verification status codes to enum values; an unmatched code such as 7 yields
 * UNKNOWN.
 */
package com.prisalin.mini_domain.model.card2card

enum class CardVerificationStatus(val status: Int) {
    UNKNOWN(-1),
    NONE(0),
    VERIFY(1),
    NATIONAL(2),
    PISP(3);

    companion object {
        @JvmStatic
        fun statusTypeOf(status: Int) = values().find { it.status == status } ?: UNKNOWN
    }
}
