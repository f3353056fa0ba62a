/*
 * Gson-parsed response wrapping the shared Result with a list of CancelReasonsRemote entries.
 */
package com.prisalin.remote.model.credit

import com.google.gson.annotations.SerializedName
import com.prisalin.remote.model.Result

/**
 * Both fields may be null.
 */
data class ResponseCreditCancelReasonsRemote(
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("cancelReasons")
    var cancelReasons: List<CancelReasonsRemote>? = null
)
