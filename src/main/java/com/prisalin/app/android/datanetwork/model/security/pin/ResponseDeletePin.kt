/*
 * Gson response to PIN deletion; its only field is the shared Result.
 */
package com.prisalin.app.android.datanetwork.model.security.pin

import com.google.gson.annotations.SerializedName
import com.prisalin.app.android.datanetwork.model.Result

data class ResponseDeletePin(
        @SerializedName("result")
        var result: Result? = null
)
