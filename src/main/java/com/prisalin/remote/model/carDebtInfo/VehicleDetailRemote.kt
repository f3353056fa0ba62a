/*
 * Gson-mapped code and title pair; both stay null when absent from the JSON.
 */
package com.prisalin.remote.model.carDebtInfo

import com.google.gson.annotations.SerializedName

data class VehicleDetailRemote(
    @SerializedName("code")
    var code: Int? = null,
    @SerializedName("title")
    var title: String? = null
)
