/*
 * A Gson-serialized request, sent as a RequestModel, that names an organization and a Long amount
 * for a charity donation voucher.
 */
package com.prisalin.remote.model.charity

import com.google.gson.annotations.SerializedName
import yy.RequestModel

data class RequestCharityDonationVoucherRemote(
    @SerializedName("organization")
    var organization: String? = null,
    @SerializedName("amount")
    var amount: Long? = null
) : RequestModel
