package com.prisalin.app.android.datanetwork.model.toll

import com.google.gson.annotations.SerializedName as b_2

/**
 * plates defaults to null rather than an empty list; check both before iterating.
 */
data class ResponsePlateItemCongestionRemote(
        @b_2("plates")
        var plates: List<ResponseCongestionPlateItemRemote>? = null
)
