/*
 * Maps numeric document status codes 0 through 3 to enum constants.
 */
package com.prisalin.navigation.model.credit

enum class NavModelCreditChequeDocumentStatus(val status: Int) {
    INITIATED(0),
    UPLOADED(1),
    ACCEPTED(2),
    REJECTED(3);

    companion object {
        fun statusOf(status: Int): NavModelCreditChequeDocumentStatus {
            values().forEach {
                if (it.status == status)
                    return it
            }
            // Any unmatched code, such as 7 or -1, falls back to INITIATED instead of failing.
            return INITIATED
        }
    }
}
