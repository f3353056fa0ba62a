package com.prisalin.app.android.datanetwork.model.toll

import com.google.gson.annotations.SerializedName as b_2

/**
 * code and title default to null, so neither is guaranteed present.
 */
data class VehicleCongestionDetailItemRemote(
        @b_2("code")
        var code: Int? = null,
        @b_2("title")
        var title: String? = null
)
