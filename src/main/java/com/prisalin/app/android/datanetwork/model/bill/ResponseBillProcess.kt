package com.prisalin.app.android.datanetwork.model.bill

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * result, ticket and fallbackUrl all default to null; check each before use.
 */
data class ResponseBillProcess (
    @b_2("result")
    var result: Result? = null,
    @b_2("ticket")
    var ticket: String? = null,
    @b_2("fallbackUrl")
    var fallbackUrl: String? = null)
