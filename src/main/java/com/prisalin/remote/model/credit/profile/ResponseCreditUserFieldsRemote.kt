/*
 * Holds a credit-profile response: a result, an optional display header and a list of field
 * entries.
 */
package com.prisalin.remote.model.credit.profile

import com.google.gson.annotations.SerializedName
import com.prisalin.remote.model.Result

/**
 * Because every parameter has a default, result starts as a fresh Result when the key is absent.
 */
data class ResponseCreditUserFieldsRemote(
    @SerializedName("result")
    var result: Result? = Result(),
    @SerializedName("header")
    var header: ResponseCreditUserHeaderRemote? = null,
    @SerializedName("fields")
    var fields: List<ResponseCreditUserFieldRemote>? = null
)
