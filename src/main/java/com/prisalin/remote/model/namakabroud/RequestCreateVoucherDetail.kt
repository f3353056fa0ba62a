/*
 * One voucher detail line: quanitity, sent under the JSON key quantity, and a uid.
 */
package com.prisalin.remote.model.namakabroud

import com.google.gson.annotations.SerializedName

data class RequestCreateVoucherDetail(
    @SerializedName("quantity")
    var quanitity: Int? = null,
    @SerializedName("uid")
    var uid: String? = null
)
