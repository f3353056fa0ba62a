/*
 * Maps integer status codes to wallet states, with UNKNOWN as the fallback.
 */
package com.prisalin.app.android.domain.model.credit.wallet

enum class WalletStatusDomain(val code: Int) {
    UNKNOWN(-1),
    INACTIVE(0),
    ACTIVE(1),
    INCOMPLETE_DOCUMENTS(2),
    EXPIRED(3),
    OPERATIONAL_INPROGRESS(4),
    OPERATIONAL_REJECTED(5),
    COMPLETED(6),
    READY_TO_CLOSE(8),
    CLOSE(9),
    CLOSE_REJECTED(10),
    CLOSE_CONTRADICTED(11);

    companion object {
        /**
         * Scans values() in order; code 4 gives OPERATIONAL_INPROGRESS, while 7, which no constant
         * uses, gives UNKNOWN.
         */
        fun walletStatusCodeOf(code: Int): WalletStatusDomain {
            for (value in values())
                if (code == value.code)
                    return value

            return UNKNOWN
        }
    }
}
