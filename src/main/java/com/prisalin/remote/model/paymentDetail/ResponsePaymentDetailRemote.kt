package com.prisalin.remote.model.paymentDetail

import com.prisalin.remote.model.Result

import com.google.gson.annotations.SerializedName as b_2

import java.util.LinkedHashMap

/**
 * Every property has a default, so the class can be built with no arguments. autoRedirect alone is
 * non-null and defaults to true. The nested LinkedHashMaps keep their entries in insertion order.
 */
data class ResponsePaymentDetailRemote(
        @b_2("result")
        var result: Result? = null,
        @b_2("status")
        var status: String? = null,
        @b_2("color")
        var color: Int? = null,
        @b_2("imageId")
        var imageId: String? = null,
        @b_2("title")
        var title: String? = null,
        @b_2("amount")
        var amount: Int? = null,
        @b_2("message")
        var message: String? = null,
        @b_2("activityInfo")
        var activityInfo: LinkedHashMap<Int, LinkedHashMap<String, ActivityDetailRemote>>? = null,
        @b_2("shareEnabled")
        var isShareEnable: Boolean? = null,
        @b_2("backEnabled")
        var isBackEnable: Boolean? = null,
        @b_2("autoRedirect")
        var autoRedirect: Boolean = true,
        @b_2("redirectDetail")
        var redirectDetail: RedirectDetailRemote? = null,
        @b_2("topDescription")
        var topDescription: TopDescriptionRemote? = null
)
