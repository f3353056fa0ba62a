/*
 * Cheque document states, each keyed by an integer code.
 */
package com.prisalin.mini_domain.model.credit.cheque

enum class ChequeDocumentStatusDomain(val status: Int) {
    INITIATED(0), UPLOADED(1), ACCEPTED(2), REJECTED(3);
    companion object{
        fun statusOf(status:Int):ChequeDocumentStatusDomain{
            // There is no UNKNOWN entry, so any unmatched code, such as 9, falls back to
            // INITIATED.
            return values().firstOrNull { it.status == status } ?: INITIATED
        }
    }
}
