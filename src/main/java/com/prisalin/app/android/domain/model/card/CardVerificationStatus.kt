/*
 * Maps integer card verification codes to enum constants through a linear lookup.
 */
package com.prisalin.app.android.domain.model.card

enum class CardVerificationStatus(val status: Int) {
    UNKNOWN(-1), NONE(0), VERIFY(1), NATIONAL(2), PISP(3);

    companion object {
        @JvmStatic
        fun statusTypeOf(status: Int): CardVerificationStatus {
            for (type in values()) {
                if (type.status == status) {
                    return type
                }
            }
            // Any code with no matching constant, such as 7, ends here.
            return UNKNOWN
        }
    }
}
