/*
 * Gson model of the user block nested in the config response; every field is a read-only nullable
 * string, null when its key is absent.
 */
package com.prisalin.remote.model.trafficInfringement

import com.google.gson.annotations.SerializedName

data class ResponseTrafficInfringementUserRemote(
        @SerializedName("cellNumber")
        val cellNumber: String? = null,
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("nationalCode")
        val nationalCode: String? = null,
        @SerializedName("userId")
        val userId: String? = null
)
