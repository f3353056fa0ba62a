/*
 * Holds one city, by uuid and name, as nested in a Provinces entry.
 */
package com.prisalin.app.android.datanetwork.model.provinces

import com.google.gson.annotations.SerializedName

data class City(
        @SerializedName("uuid")
        var uuid: String? = null,

        @SerializedName("name")
        var name: String? = null
)
