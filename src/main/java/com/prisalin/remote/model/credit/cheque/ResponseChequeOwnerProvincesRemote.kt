/*
 * Gson model for the cheque owner province list response.
 */
package com.prisalin.remote.model.credit.cheque

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

/**
 * An absent "provinces" key leaves provinces null, not empty.
 */
data class ResponseChequeOwnerProvincesRemote(
        @field:SerializedName("result")
        var result: Result? = null,
        @field:SerializedName("provinces")
        var provinces: List<ResponseProvincesRemote>? = null
)
