/*
 * Holds one label and value pair that Gson reads from JSON; either string may be null.
 */
package com.prisalin.remote.model.cashOutCard

import com.google.gson.annotations.SerializedName

data class Info(
        @SerializedName("label")
        var label: String? = null,
        @SerializedName("value")
        var value: String? = null
)
