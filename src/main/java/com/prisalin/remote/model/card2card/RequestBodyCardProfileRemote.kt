/*
 * Gson request body with a nullable certificate string and a pan map, plus a factory that fills
 * that map.
 */
package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName

data class RequestBodyCardProfileRemote(
    @SerializedName("certFile")
    var certFile: String? = null,
    @SerializedName("pan")
    var pan: Map<String, Any>
) {
    companion object {
        /**
         * Puts encryptedPan under "value" and the integer 1 under "type", so Gson writes pan as a
         * nested JSON object.
         */
        fun create(certFile: String, encryptedPan: String): RequestBodyCardProfileRemote =
            RequestBodyCardProfileRemote(
                certFile = certFile,
                pan = mapOf(
                    "value" to encryptedPan,
                    "type" to 1
                )
            )
    }
}
