/*
 * Models a JSON reply that Gson fills with a Result, a ticket string, a TopUpInfo record and a
 * fallback URL string.
 */
package com.prisalin.app.android.datanetwork.model.internet.pakage.confirm

import com.google.gson.annotations.SerializedName
import com.prisalin.app.android.datanetwork.model.Result

/**
 * Any key missing from the JSON leaves its property null, so each field needs a null check before
 * use.
 */
data class ResponseCreateInternetPackage(
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("ticket")
    var ticket: String? = null,
    @SerializedName("topUpInfo")
    var topUpInfo: TopUpInfo? = null,
    @SerializedName("fallbackUrl")
    var fallbackUrl: String? = null
)
