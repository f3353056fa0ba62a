package com.prisalin.remote.model.charity

import model.TransactionInfoAdapter
import com.google.gson.annotations.SerializedName as SerializedKey

/**
 * String fields default to empty but stay nullable, so callers must handle both "" and null;
 * result defaults to null.
 */
data class ResponseCharityDonationVoucherRemote(
    @SerializedKey("fallbackUrl")
    var fallbackUrl: String? = "",
    @SerializedKey("payUrl")
    var payUrl: String? = "",
    @SerializedKey("result")
    var result: ResultRemote? = null,
    @SerializedKey("ticket")
    var ticket: String? = ""
) : TransactionInfoAdapter
