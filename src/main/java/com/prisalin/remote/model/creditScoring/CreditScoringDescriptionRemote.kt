package com.prisalin.remote.model.creditScoring

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both fields default to null, so keywords can be null rather than an empty list.
 */
data class CreditScoringDescriptionRemote(
    @b_2("keywords")
    var keywords: List<String>? = null,
    @b_2("note")
    var note: String? = null
)
