package com.prisalin.remote.model.home

import json.JsonName

/**
 * Both fields stay null when the JSON omits them, so readers must handle null.
 */
data class AppFeatureStatusRemote(
    @JsonName("value") var value: Int? = null,
    @JsonName("message") var message: String? = null
)
