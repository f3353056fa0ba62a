package com.prisalin.remote.model.transactionDetail

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field is nullable and defaults to null, so the class can be built with no arguments and
 * any absent value reads as null. activityInfo uses LinkedHashMap, which keeps its entries in
 * insertion order.
 */
data class ResponseDonationHistoryDetailsRemote(
        @b_2("amount")
        var amount: Int? = null,
        @b_2("autoRedirect")
        var autoRedirect: Boolean? = null,
        @b_2("color")
        var color: Int? = null,
        @b_2("imageId")
        var imageId: String? = null,
        @b_2("message")
        var message: String? = null,
        @b_2("messageImageId")
        var messageImageId: String? = null,
        @b_2("payInfo")
        var payInfo: String? = null,
        @b_2("paymentResult")
        var paymentResult: Int? = null,
        @b_2("redirectDetail")
        var redirectDetail: String? = null,
        @b_2("redirectUrl")
        var redirectUrl: String? = null,
        @b_2("result")
        var result: Result? = null,
        @b_2("status")
        var status: String? = null,
        @b_2("title")
        var title: String? = null,
        @b_2("activityInfo")
        var activityInfo: LinkedHashMap<Int, LinkedHashMap<String, String>>? = null
)
