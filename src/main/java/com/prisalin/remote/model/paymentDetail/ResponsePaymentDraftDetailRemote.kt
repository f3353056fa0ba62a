/*
 * Holds a draft payment-detail response parsed with Gson, with the same properties and defaults as
 * ResponsePaymentDetailRemote. The one difference is that activityInfo is read from the JSON key
 * detailInfo rather than activityInfo.
 */
package com.prisalin.remote.model.paymentDetail

import com.prisalin.remote.model.Result

import com.google.gson.annotations.SerializedName

import java.util.LinkedHashMap

/**
 * Since the property names match the non-draft model, code that reads activityInfo works the same
 * way on both types. A response that uses the key activityInfo here instead of detailInfo leaves
 * the map null.
 */
data class ResponsePaymentDraftDetailRemote(
        @SerializedName("result")
        var result: Result? = null,
        @SerializedName("status")
        var status: String? = null,
        @SerializedName("color")
        var color: Int? = null,
        @SerializedName("imageId")
        var imageId: String? = null,
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("amount")
        var amount: Int? = null,
        @SerializedName("message")
        var message: String? = null,
        @SerializedName("detailInfo")
        var activityInfo: LinkedHashMap<Int, LinkedHashMap<String, ActivityDetailRemote>>? = null,
        @SerializedName("shareEnabled")
        var isShareEnable: Boolean? = null,
        @SerializedName("backEnabled")
        var isBackEnable: Boolean? = null,
        @SerializedName("autoRedirect")
        var autoRedirect: Boolean = true,
        @SerializedName("redirectDetail")
        var redirectDetail: RedirectDetailRemote? = null,
        @SerializedName("topDescription")
        var topDescription: TopDescriptionRemote? = null
)
