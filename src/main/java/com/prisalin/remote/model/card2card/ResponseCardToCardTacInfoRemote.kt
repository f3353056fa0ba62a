/*
 * Gson target for the tac info nested in the landing config, holding a nullable enable flag, title
 * and url, each null when absent.
 */
package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName

data class ResponseCardToCardTacInfoRemote(
    @SerializedName(value = "isEnable")
    var isEnable: Boolean? = null,
    @SerializedName(value = "title")
    var title: String? = null,
    @SerializedName(value = "url")
    var url: String? = null
)
