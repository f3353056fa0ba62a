/*
 * Payment-configuration request that pairs a bankCode with a nested pan object, which Gson emits
 * as a child JSON object.
 */
package com.prisalin.remote.model.card2card.paymentConfig

import com.google.gson.annotations.SerializedName

class RequestPaymentCardConfigRemote(
    @SerializedName("bankCode")
    var bankCode: String? = null,

    @SerializedName("pan")
    var pan: RequestPaymentCardConfigPanRemote? = null
)
