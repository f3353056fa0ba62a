package com.prisalin.remote.model.credit.cheque

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * Both fields default to null, so a missing province list stays null, not empty.
 */
data class ResponseChequeOwnerProvincesRemote(
        @field:b_2("result")
        var result: Result? = null,
        @field:b_2("provinces")
        var provinces: List<ResponseProvincesRemote>? = null
)
