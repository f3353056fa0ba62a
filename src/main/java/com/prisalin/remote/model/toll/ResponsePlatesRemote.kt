/*
 * Wraps the plate items under the plates key; the list may be null.
 */
package com.prisalin.remote.model.toll

import com.google.gson.annotations.SerializedName

data class ResponsePlatesRemote(
        @SerializedName("plates")
        var plates: List<ResponsePlateItemRemote>? = null
)
