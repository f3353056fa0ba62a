package com.prisalin.remote.model.home

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Both fields stay null when the JSON omits them, so readers must handle null.
 */
data class AppFeatureStatusRemote(
    @JsonName("value") var value: Int? = null,
    @JsonName("message") var message: String? = null
)
