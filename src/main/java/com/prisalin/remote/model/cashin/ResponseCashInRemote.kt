/*
 * Cash-in response holding a ticket string and a fallback URL, both nullable.
 */
package com.prisalin.remote.model.cashin

import com.google.gson.annotations.SerializedName

data class ResponseCashInRemote(
    @SerializedName("ticket")
    var ticket: String? = null,
    @SerializedName("fallbackUrl")
    var fallbackUrl: String? = null

)
