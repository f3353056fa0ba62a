package com.prisalin.remote.model.creditScoring

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field is nullable and defaults to null, so callers must handle absent values.
 */
data class WalkThroughCreditScoring(
    @b_2("description") var description: String? = null,
    @b_2("imageId") var imageId: String? = null,
    @b_2("order") var order: Int? = null,
    @b_2("title") var title: String? = null,
    @b_2("items") var items: List<WalkThroughCreditScoringItems>? = null
)
