/*
 * Gson model of a voucher detail with plateNo, imageId and text, each null when its key is absent.
 */
package com.prisalin.remote.model.namakabroud

import com.google.gson.annotations.SerializedName

data class ResponseVoucherDetail(
        @SerializedName("plateNo")
        var plateNo: String? = null,
        @SerializedName("imageId")
        var imageId: String? = null,
        @SerializedName("text")
        var text: String? = null
)
