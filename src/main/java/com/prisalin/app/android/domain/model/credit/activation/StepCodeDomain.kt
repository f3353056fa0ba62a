/*
 * Names the activation step codes and looks them up by integer value.
 */
package com.prisalin.app.android.domain.model.credit.activation

enum class StepCodeDomain(val value: Int) {
    INIT(1),
    REGISTER(2),
    DIGIPAY_SCORE(3),
    BANK_SCORE(4),
    PROFILE(5),
    UPLOAD(6),
    WALLET_ACTIVATION(7),
    CHEQUE(8),
    OPEN_BANK_ACOUNT(10),
    NEW_BANK_SCORE(12),
    PAYMENT(13),
    BANK_ACCOUNT_VERIFICATION(15),
    PRE_PAYMENT(14),
    DIGITAL_SIGN(16),
    UNKNOWN(-1);

    companion object {
        /**
         * Lookup compares value, not ordinal, so 9 or 11 gives UNKNOWN.
         */
        fun stepCodeOf(value: Int) = values().find { it.value == value } ?: UNKNOWN
    }
}
