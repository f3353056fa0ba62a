/*
 * Gson model for one titled row in an entry's items list.
 */
package com.prisalin.remote.model.creditScoring

import com.google.gson.annotations.SerializedName

/**
 * bold is nullable, so a missing key gives null, not false.
 */
data class WalkThroughCreditScoringItems(
    @SerializedName("title") var title: String? = null,
    @SerializedName("value") var value: String? = null,
    @SerializedName("bold") var bold: Boolean? = null
)
