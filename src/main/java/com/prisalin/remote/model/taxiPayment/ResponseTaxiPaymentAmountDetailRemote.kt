package com.prisalin.remote.model.taxiPayment

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both fields may be null, so a missing highlighted value is neither true nor false.
 */
data class ResponseTaxiPaymentAmountDetailRemote(
    @b_2("amount")
    var amount: Long? = null,
    @b_2("highlighted")
    var highlighted: Boolean? = null
)
