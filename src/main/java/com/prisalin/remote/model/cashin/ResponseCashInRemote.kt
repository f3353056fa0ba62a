package com.prisalin.remote.model.cashin

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both ticket and fallbackUrl may be null, so check each before use.
 */
data class ResponseCashInRemote(
    @b_2("ticket")
    var ticket: String? = null,
    @b_2("fallbackUrl")
    var fallbackUrl: String? = null

)
