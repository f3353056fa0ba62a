package com.prisalin.remote.model.creditScoring

import com.google.gson.annotations.SerializedName as b_2

/**
 * bold is a nullable Boolean, so null stays distinct from false for callers.
 */
data class WalkThroughCreditScoringItems(
    @b_2("title") var title: String? = null,
    @b_2("value") var value: String? = null,
    @b_2("bold") var bold: Boolean? = null
)
