package com.prisalin.remote.model.toll

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Both fields are nullable with defaults, so either may be missing.
 */
data class PlateOwnerRemote(
    @JsonName("name")
    var name: String? = null,
    @JsonName("userId")
    var userId: String? = null
)
