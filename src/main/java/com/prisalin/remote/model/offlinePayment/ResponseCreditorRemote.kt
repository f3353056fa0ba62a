/*
 * Gson model of the creditor nested in the marketplace details response: user id, cell number,
 * name, type and ip, all nullable strings.
 */
package com.prisalin.remote.model.offlinePayment

import com.google.gson.annotations.SerializedName

data class ResponseCreditorRemote(
        @SerializedName("userId")
        var userId: String? = null,
        @SerializedName("cellNumber")
        var cellNumber: String? = null,
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("type")
        var type: String? = null,
        @SerializedName("ip")
        var ip: String? = null
)
