/*
 * Holds one province from JSON with its uuid, name and City list.
 */
package com.prisalin.app.android.datanetwork.model.provinces

import com.google.gson.annotations.SerializedName

/**
 * Unlike the operator models, cities defaults to null rather than an empty list.
 */
data class Provinces(
        @SerializedName("uuid")
        var uuid: String? = null,

        @SerializedName("name")
        var name: String? = null,

        @SerializedName("cities")
        var cities: List<City>? = null
)
