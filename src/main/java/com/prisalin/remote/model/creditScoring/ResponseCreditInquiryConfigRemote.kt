package com.prisalin.remote.model.creditScoring

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field defaults to null, so callers must handle absent config values.
 */
data class ResponseCreditInquiryConfigRemote(
    @b_2("supportInfo")
    var supportInfo: SupportInfoDto? = null,

    @b_2("cancelInquiryInfo")
    var cancelInquiryInfo: CancelInfoDto? = null,

    @b_2("otpDigits")
    var otpDigits: Int? = null
)
