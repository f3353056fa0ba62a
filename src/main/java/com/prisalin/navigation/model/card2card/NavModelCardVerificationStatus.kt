/*
 * Maps integer verification codes to named statuses, with UNKNOWN as the fallback.
 */
package com.prisalin.navigation.model.card2card

enum class NavModelCardVerificationStatus(val status: Int) {
    UNKNOWN(-1),
    NONE(0),
    VERIFY(1),
    NATIONAL(2),
    PISP(3);

    companion object {
        @JvmStatic
        fun statusTypeOf(status: Int): NavModelCardVerificationStatus = NavModelCardVerificationStatus.values().firstOrNull() { it.status == status }
                ?: UNKNOWN
    }
}
