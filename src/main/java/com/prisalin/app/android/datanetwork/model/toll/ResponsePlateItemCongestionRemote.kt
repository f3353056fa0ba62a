/*
 * Gson wrapper for the "plates" array; the list stays null when the key is missing.
 */
package com.prisalin.app.android.datanetwork.model.toll

import com.google.gson.annotations.SerializedName

data class ResponsePlateItemCongestionRemote(
        @SerializedName("plates")
        var plates: List<ResponseCongestionPlateItemRemote>? = null
)
