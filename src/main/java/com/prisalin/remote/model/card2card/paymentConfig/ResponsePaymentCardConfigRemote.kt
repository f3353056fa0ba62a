/*
 * Payment-configuration reply holding a Result plus minAmount and maxAmount bounds, read as
 * nullable Longs so missing keys stay null.
 */
package com.prisalin.remote.model.card2card.paymentConfig

import com.google.gson.annotations.SerializedName
import com.prisalin.remote.model.Result

class ResponsePaymentCardConfigRemote(
    @SerializedName("result")
    var result: Result? = null,

    @SerializedName("minAmount")
    var minAmount: Long? = null,

    @SerializedName("maxAmount")
    var maxAmount: Long? = null
)
