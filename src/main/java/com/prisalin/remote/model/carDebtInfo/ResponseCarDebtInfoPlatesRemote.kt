/*
 * Gson-mapped list of plates plus a result; each field stays null when the JSON omits it.
 */
package com.prisalin.remote.model.carDebtInfo

import com.google.gson.annotations.SerializedName
import com.prisalin.remote.model.Result

data class ResponseCarDebtInfoPlatesRemote(
    @SerializedName("plates")
    var plates: List<PlatesRemote>? = null,
    @SerializedName("result")
    var result: Result? = null
)
