package com.prisalin.app.android.intent.handler

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Every field is nullable without a default, so each call must pass all six.
 */
data class CreditDeepLinkParams(
    @JsonKey("creditId") val creditId: String?,
    @JsonKey("fundProviderCode") val fundProviderCode: Int?,
    @JsonKey("tacTitle") val tacTitle: String?,
    @JsonKey("tacUrl") val tacUrl: String?,
    @JsonKey("shouldAcceptTac") val shouldAcceptTac: Boolean?,
    @JsonKey("destination") val destination: Int?
)
