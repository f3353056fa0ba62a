/*
 * Holds a Gson-deserialized credit configuration response: a result status, the OTP length and the
 * maximum upload size, each nullable.
 */
package com.prisalin.app.android.datanetwork.model.credit.config

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseCreditConfig(
        @SerializedName("result") var result: Result? = null,
        @SerializedName("otpLength") var otpLength: Int? = null,
        @SerializedName("maxUploadSize") var maxUploadSize: Int? = null
)
