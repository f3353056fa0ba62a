/*
 * Request body for a card-to-card payment, serialized by Gson under the keys given in each
 * SerializedName annotation.
 */
package com.prisalin.app.android.datanetwork.model.card.payment

import com.google.gson.annotations.SerializedName

/**
 * Only destCellNumber and message may be null, and both default to null; destination and source
 * default to empty maps; amount is an Int.
 */
data class RequestBodyPaymentCard2Card(
    @SerializedName("destFullName") val destFullName: String,
    @SerializedName("bankCode") val bankCode: String,
    @SerializedName("amount") val amount: Int,
    @SerializedName("destCellNumber") val destCellNumber: String? = null,
    @SerializedName("certFile") val certFile: String,
    @SerializedName("encryptedPinDto") val encryptedPinDto: String,
    @SerializedName("destination") val destination: Map<String, Any> = mapOf(),
    @SerializedName("source") val source: Map<String, Any> = mapOf(),
    @SerializedName("message") val message: String? = null,
    @SerializedName("saveDestination") val saveDestination: Boolean

)
