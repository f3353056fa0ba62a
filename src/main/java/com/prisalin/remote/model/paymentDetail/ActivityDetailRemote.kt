package com.prisalin.remote.model.paymentDetail

import com.google.gson.annotations.SerializedName as JsonName

/**
 * copyable is a nullable Boolean, so callers must handle null separately from false.
 */
data class ActivityDetailRemote(
    @JsonName("copyable")
    var copyable: Boolean? = null,
    @JsonName("value")
    var value: String? = null
)
