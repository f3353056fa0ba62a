/*
 * Holds one amount option, with a flag for whether it is highlighted.
 */
package com.prisalin.mini_domain.model.taxiPayment

data class ResponseTaxiPaymentAmountDetailDomain(
    val amount: Long,
    val highlighted: Boolean
)
