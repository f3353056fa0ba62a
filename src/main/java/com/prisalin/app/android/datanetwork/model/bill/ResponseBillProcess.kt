/*
 * Maps a bill-processing reply into a nested Result, a ticket and a fallback URL string. Each one
 * is null when it is absent from the JSON.
 */
package com.prisalin.app.android.datanetwork.model.bill

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseBillProcess (
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("ticket")
    var ticket: String? = null,
    @SerializedName("fallbackUrl")
    var fallbackUrl: String? = null)
