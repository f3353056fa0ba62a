/*
 * Maps integer codes to receipt outcomes; fromValue returns null for any code other than 0 or 1.
 */
package com.prisalin.sdk_payment.model

enum class InternalPaymentReceiptState(val value: Int) {
    SUCCESS(0x0),
    FAILURE(0x1);

    companion object {
        private val map = values().associateBy(InternalPaymentReceiptState::value)
        fun fromValue(type: Int): InternalPaymentReceiptState? = map[type]
    }
}
