/*
 * Gson-parsed response pairing the shared Result with a display flag.
 */
package com.prisalin.remote.model.credit

import com.google.gson.annotations.SerializedName
import com.prisalin.remote.model.Result

/**
 * A missing display key leaves the flag null, not false.
 */
data class ResponseCreditPlanDisplayRemote(
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("display")
    var display: Boolean? = null
)
