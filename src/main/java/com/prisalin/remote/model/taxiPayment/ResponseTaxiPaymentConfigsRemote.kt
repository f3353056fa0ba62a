package com.prisalin.remote.model.taxiPayment

import com.google.gson.annotations.SerializedName as b_2

/**
 * Amount limits may be null; nothing here checks min is below max.
 */
data class ResponseTaxiPaymentConfigsRemote(
    @b_2("maxPaymentAmount")
    var maxPaymentAmount: Long? = null,
    @b_2("minPaymentAmount")
    var minPaymentAmount: Long? = null,
    @b_2("amountPlaceHolder")
    var amountPlaceHolder: String? = null,
    @b_2("paymentCard")
    var paymentCard: ResponseTaxiPaymentPaymentCardRemote?=null
)
