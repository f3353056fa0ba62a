/*
 * Gson model for the update reply, whose only mapped key is result, left null when absent.
 */
package com.prisalin.app.android.datanetwork.model.credit.profile

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseUpdateCreditProfile(
    @SerializedName("result")
    var result: Result? = null
)
