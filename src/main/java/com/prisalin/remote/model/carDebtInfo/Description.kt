package com.prisalin.remote.model.carDebtInfo

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Property bolds maps to the JSON key "keywords", not its own name.
 */
data class Description(
    @JsonName("keywords") var bolds: List<String>? = null,
    @JsonName("note") var note: String? = null
)
