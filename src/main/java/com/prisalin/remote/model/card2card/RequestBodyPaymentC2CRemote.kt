package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName as b_2

/**
 * Private fields give no read access from Kotlin. Only message has a default, so every other
 * argument must be passed, even as null.
 */
class RequestBodyPaymentC2CRemote(
        @b_2("destFullName")
        private val destFullName: String?,
        @b_2("bankCode")
        private val bankCode: String?,
        @b_2("fingerprint")
        private val fingerprint: String?,
        @b_2("amount")
        private val amount: Long?,
        @b_2("certFile")
        private val certFile: String?,
        @b_2("encryptedPinDto")
        private val encryptedPinDto: String?,
        @b_2("destination")
        private val destination: Map<String, String?>?,
        @b_2("source")
        private val source: Map<String, String?>?,
        @b_2("message")
        private val message: String? = null,
        @b_2("saveDestination")
        private val saveDestination: Boolean?,
        @b_2("saveRecommendation")
        private val saveRecommendation: Boolean?
)
