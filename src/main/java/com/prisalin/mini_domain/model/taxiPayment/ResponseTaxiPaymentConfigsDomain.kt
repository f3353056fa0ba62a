/*
 * Holds the minimum and maximum payment amounts, an amount placeholder and the payment card.
 */
package com.prisalin.mini_domain.model.taxiPayment

class ResponseTaxiPaymentConfigsDomain(
    val maxPaymentAmount:Long,
    val minPaymentAmount:Long,
    val amountPlaceHolder: String,
    val paymentCard: ResponseTaxiPaymentPaymentCardDomain
)
