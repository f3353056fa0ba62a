/*
 * Maps integer status codes from outside to named credit profile states, with UNKNOWN as the
 * fallback.
 */
package com.prisalin.mini_domain.model.credit.profile

enum class CreditProfileStatus(val code: Int) {
    UNKNOWN(-1),
    INITIATED(0),
    PENDING(1),
    FAILED(2),
    SUCCESS(3),
    SERVICE_ERROR(4),
    COMPLETED(5),
    REGISTRATION_IDENTITY_RETRY(6),
    POSTAL_CODE_RETRY(7),
    RETRY_FAILED(8);

    companion object {
        /**
         * Scans entries in declaration order and returns the first whose code equals the argument;
         * null or an unmatched code such as 9 yields UNKNOWN.
         */
        fun valueOf(code: Int?): CreditProfileStatus {
            values().forEach {
                if (it.code == code)
                    return it
            }
            return UNKNOWN
        }
    }
}
