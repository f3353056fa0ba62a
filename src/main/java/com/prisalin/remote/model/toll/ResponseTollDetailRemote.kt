/*
 * Gson model of one highway, given by id, code and name, with its stations held as
 * ResponseStationDetailRemote entries.
 */
package com.prisalin.remote.model.toll

import com.google.gson.annotations.SerializedName

data class ResponseTollDetailRemote(

    @SerializedName("highwayId")
    var highwayId: String? = null,

    @SerializedName("highwayCode")
    var highwayCode: String? = null,

    @SerializedName("highwayName")
    var highwayName: String? = null,

    @SerializedName("stationDetails")
    var stationDetails: List<ResponseStationDetailRemote>? = null
)
