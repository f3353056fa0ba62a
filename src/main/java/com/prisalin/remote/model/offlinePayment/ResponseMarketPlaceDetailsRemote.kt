/*
 * Gson response body for marketplace details: a Result, a tracking code, display fields, an
 * amount, a nested creditor, a creation date, a details map and a details URL, all nullable.
 */
package com.prisalin.remote.model.offlinePayment

import com.google.gson.annotations.SerializedName
import com.prisalin.remote.model.Result
import java.util.LinkedHashMap

/**
 * Gson reads the details object keys as integers, and each LinkedHashMap keeps the JSON key order
 * at both levels; a non-numeric outer key makes parsing fail.
 */
data class ResponseMarketPlaceDetailsRemote(
        @SerializedName("result")
        var result: Result? = null,
        @SerializedName("trackingCode")
        var trackingCode: String? = null,
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("titleColor")
        var titleColor: String? = null,
        @SerializedName("imageId")
        var imageId: String? = null,
        @SerializedName("amount")
        var amount: Long? = null,
        @SerializedName("creditor")
        var creditor: ResponseCreditorRemote? = null,
        @SerializedName("creationDate")
        var creationDate: Long? = null,
        @SerializedName("details")
        var details: LinkedHashMap<Int, LinkedHashMap<String, String>>? = null,
        @SerializedName("detailsUrl")
        var detailsUrl: String? = null
)
