package com.prisalin.remote.model.charity

import com.google.gson.annotations.SerializedName as b_2
import yy.RequestModel

/**
 * amount is a Long here, though the other charity models hold amounts as Int.
 */
data class RequestCharityDonationVoucherRemote(
    @b_2("organization")
    var organization: String? = null,
    @b_2("amount")
    var amount: Long? = null
) : RequestModel
