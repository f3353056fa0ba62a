package com.prisalin.remote.model.digitalSign.verification

import com.google.gson.annotations.SerializedName as b_2

/**
 * Because verified is Boolean?, null differs from false, so handle each case explicitly.
 */
data class ResponseNationalCodeInquiryResultRemote(
    @field:b_2("status")
    var status: String? = null,
    @field:b_2("verified")
    var verified: Boolean? = null
)
