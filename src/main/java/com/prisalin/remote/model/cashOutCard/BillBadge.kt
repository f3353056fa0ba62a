/*
 * Gson maps a bill badge's JSON onto this class: its text and its text and background colours,
 * which come as integers.
 */
package com.prisalin.remote.model.cashOutCard

import com.google.gson.annotations.SerializedName

data class BillBadge(
        @SerializedName("text")
        var text: String? = null,
        @SerializedName("textColor")
        var textColor: Int? = null,
        @SerializedName("backgroundColor")
        var backgroundColor: Int? = null
)
