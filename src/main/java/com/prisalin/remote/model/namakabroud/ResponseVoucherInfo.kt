/*
 * Holds a voucher's details as Gson parses them. Each property is bound to the JSON key named in
 * its SerializedName annotation, so a key missing from the JSON keeps the constructor default.
 */
package com.prisalin.remote.model.namakabroud

import com.google.gson.annotations.SerializedName
import java.util.LinkedHashMap

/**
 * activityInfo keeps insertion order at both levels, mapping each Int key to ordered String pairs.
 * Every other property defaults to null, so readers must null-check them.
 */
data class ResponseVoucherInfo(
        @SerializedName("activityInfo") var activityInfo: LinkedHashMap<Int, LinkedHashMap<String, String>> = LinkedHashMap(),
        @SerializedName("amount") var amount: Int? = null,
        @SerializedName("color") var color: Int? = null,
        @SerializedName("extraInfo") var extraInfo: ExtraInfo? = null,
        @SerializedName("imageId") var imageId: String? = null,
        @SerializedName("result") var result: Result? = null,
        @SerializedName("title") var title: String? = null,
        @SerializedName("voucherStatus") var voucherStatus: Int? = null,
        @SerializedName("message") var message: String? = null,
        @SerializedName("header") var header: String? = null,
        @SerializedName("trackingCode") var trackingCode: String? = null
)
