/*
 * Gson model for a cash-in voucher response carrying a result, display fields and nested activity
 * details.
 */
package com.prisalin.remote.model.cashin

import com.prisalin.remote.model.Result
import com.prisalin.remote.model.transactionDetail.ResponseDraftTransActionDetailsActivityDetail
import com.google.gson.annotations.SerializedName

/**
 * activityInfo maps an integer key to an ordered map from string keys to activity details; unlike
 * the other fields, it defaults to an empty map rather than null.
 */
data class ResponseCashInVoucherRemote (

        @SerializedName("result")
        var result: Result? = null,
        @SerializedName("activityInfo")
        var activityInfo: LinkedHashMap<Int, LinkedHashMap<String, ResponseDraftTransActionDetailsActivityDetail>>? = LinkedHashMap(),
        @SerializedName("amount")
        var amount: Int? = null,
        @SerializedName("color")
        var color: Int? = null,
        @SerializedName("imageId")
        var imageId: String? = null,
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("message")
        var message: String? = null,
        @SerializedName("status")
        var status: String? = null

)
