package com.prisalin.remote.model.trafficInfringement

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * The property name differs from the "plateOwner" annotation argument; renaming one leaves the
 * other.
 */
data class ResponsePlateAuthenticateRemote(
        @b_2("result")
        val result: Result? = null,
        @b_2("plateOwner")
        val plateOwnerRemote: PlateAuthOwner? = null
)
