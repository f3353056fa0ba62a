/*
 * Request body for a card profile call: a certFile string plus a pan map that Gson writes as a
 * nested JSON object.
 */
package com.prisalin.app.android.datanetwork.model.card.profile

import com.google.gson.annotations.SerializedName

data class RequestBodyCardProfile(
    @field:SerializedName("certFile")
    var certFile: String? = null,
    @field:SerializedName("pan")
    var pan: Map<String, Any>
) {
    companion object {
        fun create(certFile: String, encryptedPan: String): RequestBodyCardProfile {
            // The pan object carries the encrypted value together with a fixed type of 1.
            val panMap = mapOf(
                "value" to encryptedPan,
                "type" to 1
            )
            return RequestBodyCardProfile(certFile, panMap)
        }
    }
}
