/*
 * Serializable request body of nullable expiry date, type and value, each null when not supplied.
 */
package com.prisalin.sdkv2.domain.requestbody

import kotlinx.serialization.Serializable

@Serializable
data class PanDtoRequest(
    val expireDate: String? = null,
    val type: String? = null,
    val value: String? = null
){
    /**
     * Prints every field as stored.
     */
    override fun toString(): String {
        return "PanDtoRequest(expireDate=$expireDate, type=$type, value=$value)"
    }
}
