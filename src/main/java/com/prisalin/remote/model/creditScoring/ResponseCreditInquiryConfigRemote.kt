/*
 * Gson response model for the credit inquiry configuration: support info, cancel-inquiry info and
 * OTP digit count.
 */
package com.prisalin.remote.model.creditScoring

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null when its JSON key is absent.
 */
data class ResponseCreditInquiryConfigRemote(
    @SerializedName("supportInfo")
    var supportInfo: SupportInfoDto? = null,

    @SerializedName("cancelInquiryInfo")
    var cancelInquiryInfo: CancelInfoDto? = null,

    @SerializedName("otpDigits")
    var otpDigits: Int? = null
)
