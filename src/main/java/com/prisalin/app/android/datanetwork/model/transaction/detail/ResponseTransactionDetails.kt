/*
 * Gson model of a transaction-detail reply, holding a result, status, display fields, grouped
 * activity info and an optional in-app redirect.
 */
package com.prisalin.app.android.datanetwork.model.transaction.detail

import com.google.gson.annotations.SerializedName
import com.prisalin.app.android.datanetwork.model.Result
import java.util.LinkedHashMap

/**
 * Each parameter has a default, so Kotlin gives a no-arg constructor that Gson can use, and a
 * missing autoRedirect stays true. The JSON keys shareEnabled and backEnabled fill isShareEnable
 * and isBackEnable. activityInfo is two levels deep: Gson turns outer key "1" into Int 1, and each
 * inner string key maps to an ActivityDetail. Both levels keep the parsed key order.
 */
data class ResponseTransactionDetails(

    @SerializedName("result") var result: Result? = null,
    @SerializedName("status") var status: String? = null,
    @SerializedName("color") var color: Int? = null,
    @SerializedName("imageId") var imageId: String? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("amount") var amount: Int? = null,
    @SerializedName("message") var message: String? = null,
    @SerializedName("activityInfo") var activityInfo: LinkedHashMap<Int, LinkedHashMap<String, ActivityDetail>>? = null,
    @SerializedName("shareEnabled") var isShareEnable: Boolean? = null,
    @SerializedName("backEnabled") var isBackEnable: Boolean? = null,
    @SerializedName("autoRedirect") var autoRedirect: Boolean = true,
    @SerializedName("redirectDetail") var redirectDetail: InAppRedirectDetail? = null
)
