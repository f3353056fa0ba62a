/*
 * Pairs an optional result with the required details of a card-to-card payment.
 */
package com.prisalin.app.android.domain.model.card.payment

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponsePaymentCard2CardDomain(

    var result: ResultDomain? = null,

    var paymentInfo: PaymentInfoCard2CardDomain
)
