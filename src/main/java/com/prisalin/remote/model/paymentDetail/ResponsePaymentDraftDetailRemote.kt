package com.prisalin.remote.model.paymentDetail

import com.prisalin.remote.model.Result

import com.google.gson.annotations.SerializedName as b_2

import java.util.LinkedHashMap

/**
 * Mirrors ResponsePaymentDetailRemote field for field, but activityInfo is filled from the
 * "detailInfo" key. The matching property names let both responses be handled alike. autoRedirect
 * likewise defaults to true.
 */
data class ResponsePaymentDraftDetailRemote(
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
        @b_2("detailInfo")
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
