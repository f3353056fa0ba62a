/*
 * Gson fills this donation history detail response from JSON by the keys named in SerializedName.
 * Each property is nullable with a null default, so a missing key stays null.
 */
package com.prisalin.remote.model.transactionDetail

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

/**
 * activityInfo is a LinkedHashMap, so it keeps the order of the JSON object. Gson turns each outer
 * key string into an Int, so a non-numeric key fails the parse.
 */
data class ResponseDonationHistoryDetailsRemote(
        @SerializedName("amount")
        var amount: Int? = null,
        @SerializedName("autoRedirect")
        var autoRedirect: Boolean? = null,
        @SerializedName("color")
        var color: Int? = null,
        @SerializedName("imageId")
        var imageId: String? = null,
        @SerializedName("message")
        var message: String? = null,
        @SerializedName("messageImageId")
        var messageImageId: String? = null,
        @SerializedName("payInfo")
        var payInfo: String? = null,
        @SerializedName("paymentResult")
        var paymentResult: Int? = null,
        @SerializedName("redirectDetail")
        var redirectDetail: String? = null,
        @SerializedName("redirectUrl")
        var redirectUrl: String? = null,
        @SerializedName("result")
        var result: Result? = null,
        @SerializedName("status")
        var status: String? = null,
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("activityInfo")
        var activityInfo: LinkedHashMap<Int, LinkedHashMap<String, String>>? = null
)
