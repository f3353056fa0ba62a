/*
 * Gson maps the donation voucher response JSON onto this class: two URLs, a ticket and a nested
 * result.
 */
package com.prisalin.remote.model.charity

import model.TransactionInfoAdapter
import com.google.gson.annotations.SerializedName

/**
 * String fields default to empty, not null.
 */
data class ResponseCharityDonationVoucherRemote(
    @SerializedName("fallbackUrl")
    var fallbackUrl: String? = "",
    @SerializedName("payUrl")
    var payUrl: String? = "",
    @SerializedName("result")
    var result: ResultRemote? = null,
    @SerializedName("ticket")
    var ticket: String? = ""
) : TransactionInfoAdapter
