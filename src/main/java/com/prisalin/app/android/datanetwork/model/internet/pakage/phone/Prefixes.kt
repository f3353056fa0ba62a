/*
 * Holds one operator prefix: a value string with its list of integer types.
 */
package com.prisalin.app.android.datanetwork.model.internet.pakage.phone

import com.google.gson.annotations.SerializedName

data class Prefixes(

        @SerializedName("value")
        var value: String? = null,

        @SerializedName("types")
        var types: List<Int>? = emptyList(),
)
