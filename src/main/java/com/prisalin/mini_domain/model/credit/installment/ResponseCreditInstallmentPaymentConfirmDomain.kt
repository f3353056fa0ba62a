/*
 * Result of a payment confirmation, carrying nothing but a ticket string.
 */
package com.prisalin.mini_domain.model.credit.installment

data class ResponseCreditInstallmentPaymentConfirmDomain(
        val ticket: String
)
