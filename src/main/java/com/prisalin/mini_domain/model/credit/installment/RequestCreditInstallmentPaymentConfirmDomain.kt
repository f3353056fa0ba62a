/*
 * Request to confirm paying a Long amount toward a contract identified by tracking code.
 */
package com.prisalin.mini_domain.model.credit.installment

data class RequestCreditInstallmentPaymentConfirmDomain(
        val amount: Long,
        val contractTrackingCode: String
)
