package com.prisalin.remote.model.cashin

import com.prisalin.remote.model.Result
import com.prisalin.remote.model.transactionDetail.ResponseDraftTransActionDetailsActivityDetail
import com.google.gson.annotations.SerializedName as b_2

/**
 * activityInfo defaults to an empty insertion-ordered map rather than null, though it can still be
 * set to null. Every other field defaults to null.
 */
data class ResponseCashInVoucherRemote (

        @b_2("result")
        var result: Result? = null,
        @b_2("activityInfo")
        var activityInfo: LinkedHashMap<Int, LinkedHashMap<String, ResponseDraftTransActionDetailsActivityDetail>>? = LinkedHashMap(),
        @b_2("amount")
        var amount: Int? = null,
        @b_2("color")
        var color: Int? = null,
        @b_2("imageId")
        var imageId: String? = null,
        @b_2("title")
        var title: String? = null,
        @b_2("message")
        var message: String? = null,
        @b_2("status")
        var status: String? = null

)
