/*
 * Request carrying an optional certificate file and the card number as a key-value map, not a
 * plain string.
 */
package com.prisalin.mini_domain.model.card2card

data class RequestCardProfileDomain(
    var certFile: String? = null,
    var pan: Map<String, Any?>
) {
    companion object {
        /**
         * Puts encryptedPan under "value" and the integer 1 under "type".
         */
        fun create(certFile: String, encryptedPan: String): RequestCardProfileDomain {
            return RequestCardProfileDomain(
                certFile = certFile, pan = mapOf(
                    "value" to encryptedPan,
                    "type" to 1
                )
            )
        }
    }
}
