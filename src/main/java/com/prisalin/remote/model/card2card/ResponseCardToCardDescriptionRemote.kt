/*
 * Gson target for a landing description, holding a nullable list of keyword strings and a note.
 */
package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName

data class ResponseCardToCardDescriptionRemote(
    @SerializedName(value = "keywords")
    var keywords: List<String>? = null,
    @SerializedName(value = "note")
    var note: String? = null
)
