/*
 * Gson maps a JSON walkthrough entry into this model; each field defaults to null, so a missing
 * key stays null.
 */
package com.prisalin.remote.model.creditScoring

import com.google.gson.annotations.SerializedName

/**
 * order is a nullable Int, so any sort by it must handle missing values.
 */
data class WalkThroughCreditScoring(
    @SerializedName("description") var description: String? = null,
    @SerializedName("imageId") var imageId: String? = null,
    @SerializedName("order") var order: Int? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("items") var items: List<WalkThroughCreditScoringItems>? = null
)
