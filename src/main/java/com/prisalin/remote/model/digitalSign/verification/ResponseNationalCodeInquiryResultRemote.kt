/*
 * verified is a nullable Boolean, so an absent key yields null rather than false; status is kept
 * as a raw string.
 */
package com.prisalin.remote.model.digitalSign.verification

import com.google.gson.annotations.SerializedName

data class ResponseNationalCodeInquiryResultRemote(
    @field:SerializedName("status")
    var status: String? = null,
    @field:SerializedName("verified")
    var verified: Boolean? = null
)
