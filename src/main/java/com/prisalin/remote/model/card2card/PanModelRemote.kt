/*
 * Gson payload describing a card number by prefix, postfix and value, with type set to 2 unless
 * the caller supplies another value.
 */
package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName

data class PanModelRemote(
    @SerializedName("type")
    val type: Int = 2,
    @SerializedName("prefix")
    val prefix: String?,
    @SerializedName("postfix")
    val postfix: String?,
    @SerializedName("value")
    val value: String?
)
