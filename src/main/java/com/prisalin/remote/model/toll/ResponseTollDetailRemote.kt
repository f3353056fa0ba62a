package com.prisalin.remote.model.toll

import com.google.gson.annotations.SerializedName as b_2

/**
 * stationDetails may be null or empty; each station's tollAmount is separately nullable.
 */
data class ResponseTollDetailRemote(

    @b_2("highwayId")
    var highwayId: String? = null,

    @b_2("highwayCode")
    var highwayCode: String? = null,

    @b_2("highwayName")
    var highwayName: String? = null,

    @b_2("stationDetails")
    var stationDetails: List<ResponseStationDetailRemote>? = null
)
