/*
 * Immutable request value: a Long amount plus a contract tracking code.
 */
package com.prisalin.app.android.domain.model.credit.confirmation

data class RequestGenerateTicketInstallmentDomain constructor(
    val amount: Long,
    val contractTrackingCode: String
)
