package com.prisalin.remote.model.transactionDetail

import com.prisalin.remote.model.Result
import com.prisalin.remote.model.namakabroud.ExtraInfo
import com.google.gson.annotations.SerializedName as b_2

/** A transaction's details as the backend sends them; status is the voucher's (-1 when unknown). */
data class ResponseTransactionDetailsRemote(
        @b_2("result")
        var result: Result? = null,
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
        @b_2("header")
        var header: String? = null,
        @b_2("activityInfo")
        var activityInfo: LinkedHashMap<Int, LinkedHashMap<String, String>>? = null,
        @b_2("status")
        var status: Int? = null,
        @b_2("extraInfo")
        var extraInfo: ExtraInfo? = null
)
