/*
 * Holds one amount entry of a taxi payment response, with an optional highlighted flag.
 */
package com.prisalin.remote.model.taxiPayment

import com.google.gson.annotations.SerializedName

data class ResponseTaxiPaymentAmountDetailRemote(
    @SerializedName("amount")
    var amount: Long? = null,
    @SerializedName("highlighted")
    var highlighted: Boolean? = null
)
