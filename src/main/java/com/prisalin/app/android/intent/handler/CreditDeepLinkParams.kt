/*
 * Holds the values a credit deep link carries, decoded by Gson; every field is nullable, so
 * callers must handle any key missing from the JSON.
 */
package com.prisalin.app.android.intent.handler

import com.google.gson.annotations.SerializedName

data class CreditDeepLinkParams(
    @SerializedName("creditId") val creditId: String?,
    @SerializedName("fundProviderCode") val fundProviderCode: Int?,
    @SerializedName("tacTitle") val tacTitle: String?,
    @SerializedName("tacUrl") val tacUrl: String?,
    @SerializedName("shouldAcceptTac") val shouldAcceptTac: Boolean?,
    @SerializedName("destination") val destination: Int?
)
