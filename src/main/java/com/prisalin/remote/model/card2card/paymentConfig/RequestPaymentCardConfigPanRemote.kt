/*
 * Describes one card's pan for a payment-configuration request, and Gson writes each property
 * under its @SerializedName key.
 */
package com.prisalin.remote.model.card2card.paymentConfig

import com.google.gson.annotations.SerializedName

/**
 * A plain class rather than a data class, so two instances are equal only if they are the same
 * object.
 */
class RequestPaymentCardConfigPanRemote(
    @SerializedName("expireDate")
    var expireDate: String? = null,

    @SerializedName("type")
    var type: Int? = null,

    @SerializedName("prefix")
    var prefix: String? = null,

    @SerializedName("postfix")
    var postfix: String? = null,

    @SerializedName("value")
    var value: String? = null
)
