/*
 * Holds a Gson-parsed description: an optional list of keyword strings, a note and an integer
 * type.
 */
package com.prisalin.remote.model.toll

import com.google.gson.annotations.SerializedName

data class ResponseDescriptionRemote(
    @SerializedName("keywords")
    var keywords: List<String?>? = null,
    @SerializedName("note")
    var note: String? = null,
    @SerializedName("type")
    var type: Int? = null
)
