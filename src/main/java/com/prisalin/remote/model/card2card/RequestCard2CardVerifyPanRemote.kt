/*
 * Gson card object with nullable, mutable value, type, prefix and postfix strings;
 * RequestCard2CardVerifyRemote nests it twice.
 */
package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName

data class RequestCard2CardVerifyPanRemote(
    @SerializedName("value")
    var value: String? = null,
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("prefix")
    var prefix: String? = null,
    @SerializedName("postfix")
    var postfix: String? = null
)
