/*
 * Holds a note and the JSON keywords list, exposed here as bolds.
 */
package com.prisalin.remote.model.carDebtInfo

import com.google.gson.annotations.SerializedName

data class Description(
    @SerializedName("keywords") var bolds: List<String>? = null,
    @SerializedName("note") var note: String? = null
)
