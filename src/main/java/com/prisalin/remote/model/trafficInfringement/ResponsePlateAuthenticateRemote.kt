/*
 * Gson response that pairs the shared Result status with plate owner data.
 */
package com.prisalin.remote.model.trafficInfringement

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

/**
 * The JSON key plateOwner fills the Kotlin property named plateOwnerRemote.
 */
data class ResponsePlateAuthenticateRemote(
        @SerializedName("result")
        val result: Result? = null,
        @SerializedName("plateOwner")
        val plateOwnerRemote: PlateAuthOwner? = null
)
