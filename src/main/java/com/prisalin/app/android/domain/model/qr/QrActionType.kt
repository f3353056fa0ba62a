/*
 * Names QR action kinds by string code "1" to "5"; NONE, coded "-1", is the fallback.
 */
package com.prisalin.app.android.domain.model.qr

enum class QrActionType(val value: String) {
    NONE("-1"),
    WALLET(1.toString()),
    C2C(2.toString()),
    TOP_UP(3.toString()),
    QR_GIFT(4.toString()),
    QR_SOCIAL_PAYMENT(5.toString());

    companion object {
        /**
         * Matches by exact string, so any unlisted input, such as "-1", "01" or " 1", yields NONE.
         */
        fun fromValue(action: String): QrActionType {
            return when (action) {
                WALLET.value -> WALLET
                C2C.value -> C2C
                TOP_UP.value -> TOP_UP
                QR_GIFT.value -> QR_GIFT
                QR_SOCIAL_PAYMENT.value -> QR_SOCIAL_PAYMENT
                else -> NONE
            }
        }
    }
}
