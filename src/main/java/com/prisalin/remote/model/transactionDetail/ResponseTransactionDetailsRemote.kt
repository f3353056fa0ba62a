package com.prisalin.remote.model.transactionDetail

import com.prisalin.remote.model.Result
import com.prisalin.remote.model.namakabroud.ExtraInfo
import com.google.gson.annotations.SerializedName

/** A transaction's details as the backend sends them; status is the voucher's (-1 when unknown). */
data class ResponseTransactionDetailsRemote(
        @SerializedName("result")
        var result: Result? = null,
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
        @SerializedName("header")
        var header: String? = null,
        @SerializedName("activityInfo")
        var activityInfo: LinkedHashMap<Int, LinkedHashMap<String, String>>? = null,
        @SerializedName("status")
        var status: Int? = null,
        @SerializedName("extraInfo")
        var extraInfo: ExtraInfo? = null
)
