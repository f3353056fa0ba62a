/*
 * Serializable request body with the same fields as PanDtoRequest plus nullable prefix and
 * postfix; every field defaults to null when not given.
 */
package com.prisalin.sdkv2.domain.requestbody

import kotlinx.serialization.Serializable

@Serializable
data class PanDtoVerifyCheckRequest(
    val expireDate: String? = null,
    val type: String? = null,
    val value: String? = null,
    val prefix: String? = null,
    val postfix: String? = null
) {
    /**
     * Lists all five fields in declaration order; a null field prints as the text null.
     */
    override fun toString(): String {
        return "PanDtoVerifyCheckRequest(expireDate=$expireDate, type=$type, value=$value, prefix=$prefix, postfix=$postfix)"
    }
}
