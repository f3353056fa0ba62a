/*
 * Holds a payment-detail response parsed with Gson, where each field takes the JSON key named in
 * its annotation. Every property is optional and defaults to null, except autoRedirect, which
 * defaults to true.
 */
package com.prisalin.remote.model.paymentDetail

import com.prisalin.remote.model.Result

import com.google.gson.annotations.SerializedName

import java.util.LinkedHashMap

/**
 * Because every constructor parameter has a default, Kotlin also generates a no-argument
 * constructor, so a key missing from the JSON leaves the default in place. activityInfo keeps
 * entries in the order they are read, with Int keys outside and String keys inside.
 */
data class ResponsePaymentDetailRemote(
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
        @SerializedName("activityInfo")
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
