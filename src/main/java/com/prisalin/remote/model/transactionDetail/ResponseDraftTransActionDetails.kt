package com.prisalin.remote.model.transactionDetail

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * All fields default to null. The property activityInfo is paired with the key string
 * "detailInfo", so its name and its key differ.
 */
data class ResponseDraftTransActionDetails(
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
        var activityInfo: LinkedHashMap<Int, LinkedHashMap<String, ResponseDraftTransActionDetailsActivityDetail?>?>? = null,
        @b_2("ticket")
        var ticket: String? = null,
        @b_2("fallbackUrl")
        var fallbackUrl: String? = null
)
