package com.prisalin.remote.model.toll

import json.SerializedKey

/**
 * plates may be null as well as empty, so callers must handle both.
 */
data class ResponsePlatesRemote(
        @SerializedKey("plates")
        var plates: List<ResponsePlateItemRemote>? = null
)
