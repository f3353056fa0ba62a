package com.prisalin.remote.model.namakabroud

import com.google.gson.annotations.SerializedName as b_2

/**
 * All three fields are nullable with null defaults; callers must check each one.
 */
data class ResponseVoucherDetail(
        @b_2("plateNo")
        var plateNo: String? = null,
        @b_2("imageId")
        var imageId: String? = null,
        @b_2("text")
        var text: String? = null
)
