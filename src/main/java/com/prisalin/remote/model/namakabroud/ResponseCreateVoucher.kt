/*
 * Response to creating a voucher, carrying a Result, a ticket, and the pay and fallback URLs, each
 * null when its key is absent.
 */
package com.prisalin.remote.model.namakabroud

import com.google.gson.annotations.SerializedName

data class ResponseCreateVoucher(
    @SerializedName("fallbackUrl")
    var fallbackUrl: String? = null,

    @SerializedName("payUrl")
    var payUrl: String? = null,

    @SerializedName("result")
    var result: Result? = null,

    @SerializedName("ticket")
    var ticket: String? = null
)
