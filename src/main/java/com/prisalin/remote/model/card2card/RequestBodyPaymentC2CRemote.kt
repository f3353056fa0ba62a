/*
 * Gson request body for a card-to-card payment; every field is private and the class has no body,
 * so only Gson, through reflection, reads the values.
 */
package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName

/**
 * Only message has a default of null, so every other argument must be passed, even when null;
 * destination and source are nested as JSON objects with string values.
 */
class RequestBodyPaymentC2CRemote(
        @SerializedName("destFullName")
        private val destFullName: String?,
        @SerializedName("bankCode")
        private val bankCode: String?,
        @SerializedName("fingerprint")
        private val fingerprint: String?,
        @SerializedName("amount")
        private val amount: Long?,
        @SerializedName("certFile")
        private val certFile: String?,
        @SerializedName("encryptedPinDto")
        private val encryptedPinDto: String?,
        @SerializedName("destination")
        private val destination: Map<String, String?>?,
        @SerializedName("source")
        private val source: Map<String, String?>?,
        @SerializedName("message")
        private val message: String? = null,
        @SerializedName("saveDestination")
        private val saveDestination: Boolean?,
        @SerializedName("saveRecommendation")
        private val saveRecommendation: Boolean?
)
