package com.prisalin.remote.model.toll

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field defaults to null, so callers must null-check tollAmount before use.
 */
data class ResponseStationDetailRemote(

    @b_2("id")
    var id: String? = null,

    @b_2("name")
    var name: String? = null,

    @b_2("tollAmount")
    var tollAmount: Int? = null
)
