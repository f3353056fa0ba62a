/*
 * Gson model of one toll station read from the JSON keys id, name and tollAmount, each nullable.
 */
package com.prisalin.remote.model.toll

import com.google.gson.annotations.SerializedName

data class ResponseStationDetailRemote(

    @SerializedName("id")
    var id: String? = null,

    @SerializedName("name")
    var name: String? = null,

    @SerializedName("tollAmount")
    var tollAmount: Int? = null
)
