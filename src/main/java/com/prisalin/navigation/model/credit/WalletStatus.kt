package com.prisalin.navigation.model.credit

enum class WalletStatus(val code: Int) {

    UNKNOWN(-1),

    INACTIVE(0),

    ACTIVE(1),

    /**
     * Incomplete user documents
     */
    INCOMPLETE_DOCUMENTS(2),

    EXPIRED(3),

    /**
     * Operational In progress
     */
    OPERATIONAL_INPROGRESS(4),

    /**
     * Operational Rejected
     */
    OPERATIONAL_REJECTED(5),

    /**
     * Completed
     */
    COMPLETED (6),
    /**
     * Ready to Close
     */
    READY_TO_CLOSE (8),

    /**
     * Close
     */
    CLOSE (9),

    /**
     * Close Rejected
     */
    CLOSE_REJECTED (10),

    /**
     * Close Contradicted
     */
    CLOSE_CONTRADICTED (11);

    companion object {
        /**
         * Returns the entry whose code matches; any other value, such as 7, which no entry uses,
         * falls back to UNKNOWN instead of throwing.
         */
        fun walletStatusCodeOf(code: Int): WalletStatus {
            for (value in values()) {
                if (value.code == code)
                    return value
            }
            return UNKNOWN
        }
    }

}
