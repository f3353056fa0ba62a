package com.prisalin.remote.model.namakabroud

import com.google.gson.annotations.SerializedName as b_2
import java.util.LinkedHashMap

/**
 * activityInfo defaults to an empty, insertion-ordered map. Every other field is nullable and
 * defaults to null, so the class builds with no arguments.
 */
data class ResponseVoucherInfo(
        @b_2("activityInfo") var activityInfo: LinkedHashMap<Int, LinkedHashMap<String, String>> = LinkedHashMap(),
        @b_2("amount") var amount: Int? = null,
        @b_2("color") var color: Int? = null,
        @b_2("extraInfo") var extraInfo: ExtraInfo? = null,
        @b_2("imageId") var imageId: String? = null,
        @b_2("result") var result: Result? = null,
        @b_2("title") var title: String? = null,
        @b_2("voucherStatus") var voucherStatus: Int? = null,
        @b_2("message") var message: String? = null,
        @b_2("header") var header: String? = null,
        @b_2("trackingCode") var trackingCode: String? = null
)
