/*
 * Gson model of a message tied to a named field, holding its text and a list of integers under
 * colorRange.
 */
package com.prisalin.remote.model.credit.profile

import com.google.gson.annotations.SerializedName

data class ResponseCreditProfileMessageRemote(
    @SerializedName("fieldName")
    var fieldName: String? = null,
    @SerializedName("text")
    var text: String? = null,
    @SerializedName("colorRange")
    var colorRange: List<Int>? = null
)
