/*
 * Gson-mapped reply to a top-up creation request, carrying a result, a ticket string and a
 * fallback URL.
 */
package com.prisalin.app.android.datanetwork.model.topUp

import com.prisalin.app.android.datanetwork.model.Result

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a key missing from the JSON leaves that field null.
 */
data class ResponseTopUpCreated(
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("ticket")
    var ticket: String? = null,
    @SerializedName("fallbackUrl")
    var fallbackUrl: String? = null
)
