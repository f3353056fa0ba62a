/*
 * Gson model for a card-to-card payment record. Every property is a nullable var, so code can fill
 * or change it after parsing, and a missing key stays null.
 */
package com.prisalin.app.android.datanetwork.model.card.payment

import com.google.gson.annotations.SerializedName

data class PaymentInfoCard2Card(
    @SerializedName("amount")
    var amount: Int? = null,
    @SerializedName("imageId")
    var imageId: String? = null,
    @SerializedName("ownerSide")
    var ownerSide: Int? = null,
    @SerializedName("destDescription")
    var destDescription: String? = null,
    @SerializedName("trackingCode")
    var trackingCode: String? = null,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("creationDate")
    var creationDate: Long? = null,
    @SerializedName("type")
    var type: Int? = null,
    @SerializedName("feeCharge")
    var feeCharge: Int? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("sourceDescription")
    var sourceDescription: String? = null,
    @SerializedName("expirationDate")
    var expirationDate: Long? = null
)
