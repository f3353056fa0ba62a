/*
 * Holds one voucher entry that Gson fills in, mapping each JSON key named in SerializedName onto a
 * nullable property.
 */
package com.prisalin.remote.model.namakabroud

import com.google.gson.annotations.SerializedName

/**
 * detail holds a nested ResponseVoucherDetail object, and every property stays null when its key
 * is absent.
 */
data class ResponseVoucherItem(
        @SerializedName("color") var color: Int? = null,
        @SerializedName("date") var date: String? = null,
        @SerializedName("detail") var detail: ResponseVoucherDetail? = null,
        @SerializedName("imageId") var imageId: String? = null,
        @SerializedName("status") var status: Int? = null,
        @SerializedName("title") var title: String? = null,
        @SerializedName("trackingCode") var trackingCode: String? = null,
        @SerializedName("type") var type: Int? = null


)
