/*
 * Gson maps a chosen province, its uuid, name and one nested City, to and from JSON through this
 * class.
 */
package com.prisalin.app.android.datanetwork.model.credit.registration

import com.google.gson.annotations.SerializedName
import com.prisalin.app.android.datanetwork.model.provinces.City

/**
 * Every field is nullable and defaults to null, so a missing key leaves it null.
 */
data class ChosenProvince(
    @SerializedName("uuid")
    var uuid: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("city")
    var city: City? = null
)
