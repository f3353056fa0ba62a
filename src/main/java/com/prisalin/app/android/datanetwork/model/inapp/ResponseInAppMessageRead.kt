/*
 * Gson model for an in-app message read reply, carrying only the shared result.
 */
package com.prisalin.app.android.datanetwork.model.inapp

import com.google.gson.annotations.SerializedName
import com.prisalin.app.android.datanetwork.model.Result

data class ResponseInAppMessageRead(
    @SerializedName("result")
    var result: Result? = null,
)
