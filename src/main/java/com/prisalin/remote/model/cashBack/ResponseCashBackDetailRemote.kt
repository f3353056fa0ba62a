/*
 * Gson reads a cashback detail response into this class: a shared result object and an optional
 * cap detail, each null when absent.
 */
package com.prisalin.remote.model.cashBack

import com.prisalin.remote.model.Result

import com.google.gson.annotations.SerializedName

data class ResponseCashBackDetailRemote(
        @SerializedName("result")
        var result: Result? = null,

        @SerializedName("capDetail")
        var capDetail: CapDetail? = null

)
