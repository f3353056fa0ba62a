/*
 * Pairs the active bank list with the payment configuration so that callers receive both as one
 * value.
 */
package com.prisalin.app.android.domain.model.card.add

import com.prisalin.app.android.domain.model.card.payment.ResponsePaymentConfigDomain

data class ResponseCardActiveBanksAndConfigDomain(
    val activeBanks: ResponseCardActiveBanksDomain,
    val paymentConfig: ResponsePaymentConfigDomain
)
