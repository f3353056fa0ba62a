/*
 * One label and value text pair from a repeat-transaction response; either may be null.
 */
package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName

data class ResponseRepeatTransActionInfoC2CRemote(
        @SerializedName(value = "label") val label: String?,
        @SerializedName(value = "value") val value: String?
)
