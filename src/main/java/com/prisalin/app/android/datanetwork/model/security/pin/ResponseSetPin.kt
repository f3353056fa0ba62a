/*
 * Gson response to setting a PIN, with the same shape as ResponseDeletePin: it holds only Result.
 */
package com.prisalin.app.android.datanetwork.model.security.pin

import com.google.gson.annotations.SerializedName
import com.prisalin.app.android.datanetwork.model.Result

data class ResponseSetPin(
        @SerializedName("result")
        var result: Result? = null
)
