/*
 * Gson response that wraps only the shared Result, which stays null when the JSON omits it.
 */
package com.prisalin.app.android.datanetwork.model.security.otp

import com.google.gson.annotations.SerializedName
import com.prisalin.app.android.datanetwork.model.Result

data class ResponseOtp(
        @SerializedName("result")
        var result: Result? = null
)
