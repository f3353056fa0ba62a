/*
 * Holds one province parsed by Gson, with its uuid, name and nested cities.
 */
package com.prisalin.remote.model.credit.cheque

import com.google.gson.annotations.SerializedName

/**
 * cities is null, not empty, when the key is absent.
 */
data class ResponseProvincesRemote(
    @SerializedName("uuid")
    var uuid: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("cities")
    var cities: List<ResponseCityRemote>? = null
)
