/*
 * Gson model that pairs a name with a userId. Both are nullable strings.
 */
package com.prisalin.remote.model.toll

import com.google.gson.annotations.SerializedName

data class PlateOwnerRemote(
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("userId")
    var userId: String? = null
)
