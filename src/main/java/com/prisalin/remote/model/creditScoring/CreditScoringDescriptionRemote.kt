/*
 * Gson-mapped note string with a keyword list, both nullable and defaulting to null.
 */
package com.prisalin.remote.model.creditScoring

import com.google.gson.annotations.SerializedName

data class CreditScoringDescriptionRemote(
    @SerializedName("keywords")
    var keywords: List<String>? = null,
    @SerializedName("note")
    var note: String? = null
)
