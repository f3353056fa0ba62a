/*
 * Wraps a single reassignable string used as one item in a step config.
 */
package com.prisalin.mini_domain.model.credit

data class ResponseCreditPaymentStepConfigItemDomain(
    var value: String
)
