/*
 * Maps integer document review codes to statuses; statusOf treats any unknown code as INITIATED,
 * the zero status.
 */
package com.prisalin.app.android.domain.model.credit.cheque.detail

enum class ChequeDocumentStatusDomain(val status: Int) {
    INITIATED(0),
    UPLOADED(1),
    ACCEPTED(2),
    REJECTED(3);


    companion object {
        fun statusOf(value: Int) = values().firstOrNull { it.status == value } ?: INITIATED
    }
}
