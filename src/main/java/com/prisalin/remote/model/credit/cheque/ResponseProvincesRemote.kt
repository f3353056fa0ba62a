package com.prisalin.remote.model.credit.cheque

import com.google.gson.annotations.SerializedName as b_2

/**
 * cities defaults to null rather than empty; check before iterating.
 */
data class ResponseProvincesRemote(
    @b_2("uuid")
    var uuid: String? = null,
    @b_2("name")
    var name: String? = null,
    @b_2("cities")
    var cities: List<ResponseCityRemote>? = null
)
