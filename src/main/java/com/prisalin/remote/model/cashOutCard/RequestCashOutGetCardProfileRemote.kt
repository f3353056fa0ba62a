/*
 * Gson serializes this request body for fetching a card profile in cash-out: a cert file and the
 * card number. The card number goes inside a map, so it becomes a nested JSON object rather than a
 * plain string.
 */
package com.prisalin.remote.model.cashOutCard

import com.google.gson.annotations.SerializedName

data class RequestCashOutGetCardProfileRemote(
        @SerializedName("certFile")
        var certFile: String? = null,
        @SerializedName("pan")
        var pan: Map<String, Any>
) {
    companion object {
        /**
         * Builds the pan map from the encrypted card number under "value" and a fixed "type" of 1.
         */
        fun create(certFile: String, encryptedPan: String) = RequestCashOutGetCardProfileRemote(
                certFile = certFile,
                pan = mapOf(
                        "value" to encryptedPan,
                        "type" to 1
                )
        )
    }
}
