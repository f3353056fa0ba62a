/*
 * Gson model of a transaction detail response that maps JSON keys through SerializedName and nests
 * the redirect and top-description models from this package.
 */
package com.prisalin.app.android.datanetwork.model.transaction.detail

import com.google.gson.annotations.SerializedName
import com.prisalin.app.android.datanetwork.model.Result
import java.util.LinkedHashMap

/**
 * All fields except autoRedirect are nullable and default to null. autoRedirect is a non-null
 * Boolean that stays true when the key is absent. The JSON keys shareEnabled and backEnabled map
 * to isShareEnable and isBackEnable, and activityInfo keeps the JSON key order in nested
 * LinkedHashMaps keyed by Int.
 */
data class ResponseTransactionDetailsDeepLink(
        @SerializedName("result") val result: Result? = null,
        @SerializedName("paymentResult") val paymentResult: Int? = null,
        @SerializedName("payInfo") var payInfo: String? = null,
        @SerializedName("status") var status: String? = null,
        @SerializedName("color") var color: Int? = null,
        @SerializedName("imageId") var imageId: String? = null,
        @SerializedName("title") var title: String? = null,
        @SerializedName("amount") var amount: Int? = null,
        @SerializedName("message") var message: String? = null,
        @SerializedName("messageImageId") var messageImageId: String? = null,
        @SerializedName("activityInfo") var activityInfo: LinkedHashMap<Int, LinkedHashMap<String, String>>? = null,
        @SerializedName("shareEnabled") var isShareEnable: Boolean? = null,
        @SerializedName("backEnabled") var isBackEnable: Boolean? = null,
        @SerializedName("autoRedirect") var autoRedirect: Boolean = true,
        @SerializedName("redirectDetail") var redirectDetail: InAppRedirectDetailDeepLink? = null,
        @SerializedName("topDescription") var topDescription: ResponseTransactionDetailsTopDescriptionDeepLink? = null
)
