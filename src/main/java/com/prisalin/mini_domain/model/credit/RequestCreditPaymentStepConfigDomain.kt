/*
 * Request for a credit's payment step configuration, with the step given as a CreditPaymentType,
 * not a raw code.
 */
package com.prisalin.mini_domain.model.credit

data class RequestCreditPaymentStepConfigDomain(
    val creditId: String,
    val fundProviderCode: Int,
    val paymentType: CreditPaymentType
)
