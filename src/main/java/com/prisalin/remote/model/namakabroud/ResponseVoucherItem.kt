package com.prisalin.remote.model.namakabroud

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field defaults to null, allowing no-argument construction; date is kept as a plain String.
 */
data class ResponseVoucherItem(
        @b_2("color") var color: Int? = null,
        @b_2("date") var date: String? = null,
        @b_2("detail") var detail: ResponseVoucherDetail? = null,
        @b_2("imageId") var imageId: String? = null,
        @b_2("status") var status: Int? = null,
        @b_2("title") var title: String? = null,
        @b_2("trackingCode") var trackingCode: String? = null,
        @b_2("type") var type: Int? = null


)
