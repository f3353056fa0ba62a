/*
 * Top-level province response: a Result and the provinces list, each null when its JSON key is
 * absent.
 */
package com.prisalin.app.android.datanetwork.model.provinces

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseProvince(

        @SerializedName("result")
        var result: Result? = null,

        @SerializedName("provinces")
        var provinces: List<Provinces>? = null
)
