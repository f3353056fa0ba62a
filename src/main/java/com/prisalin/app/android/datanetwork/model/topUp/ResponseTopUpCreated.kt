package com.prisalin.app.android.datanetwork.model.topUp

import com.prisalin.app.android.datanetwork.model.Result

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field defaults to null, so callers must check ticket and fallbackUrl before use.
 */
data class ResponseTopUpCreated(
    @b_2("result")
    var result: Result? = null,
    @b_2("ticket")
    var ticket: String? = null,
    @b_2("fallbackUrl")
    var fallbackUrl: String? = null
)
