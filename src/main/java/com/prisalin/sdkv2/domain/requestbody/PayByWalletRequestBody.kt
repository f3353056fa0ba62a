/*
 * Serializable wallet payment body: ticket must be supplied and is non-null, while type is
 * optional and defaults to null.
 */
package com.prisalin.sdkv2.domain.requestbody

import kotlinx.serialization.Serializable

@Serializable
data class PayByWalletRequestBody(
    val ticket: String,
    val type: String? = null
) {
    /**
     * Prints both fields as stored.
     */
    override fun toString(): String {
        return "PayByWalletRequestBody(ticket=$ticket, type=$type)"
    }
}
