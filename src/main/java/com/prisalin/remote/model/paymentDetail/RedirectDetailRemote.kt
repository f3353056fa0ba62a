package com.prisalin.remote.model.paymentDetail

import com.google.gson.annotations.SerializedName as JsonName

/**
 * All fields default to null; method is a nullable Int whose values are not defined in this class.
 */
data class RedirectDetailRemote(
    @JsonName("text")
    var text: String? = null,
    @JsonName("path")
    var path: String? = null,
    @JsonName("method")
    var method: Int? = null,
    @JsonName("data")
    var data: String? = null
)
