package com.prisalin.app.android.datanetwork.model.credit.config

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field defaults to null, so a no-argument instance exists; check each value before use.
 */
data class ResponseCreditConfig(
        @b_2("result") var result: Result? = null,
        @b_2("otpLength") var otpLength: Int? = null,
        @b_2("maxUploadSize") var maxUploadSize: Int? = null
)
