/*
 * Holds the JSON body for creating a voucher, mapping the customer's first and last name, cell
 * number and a list of detail lines to their keys.
 */
package com.prisalin.remote.model.namakabroud

import com.google.gson.annotations.SerializedName

data class RequestCreateVoucher(
        @SerializedName("cellNumber")
        var cellNumber: String? = null,

        @SerializedName("details")
        var details: List<RequestCreateVoucherDetail> = listOf(),

        @SerializedName("firstName")
        var firstName: String? = null,

        @SerializedName("lastName")
        var lastName: String? = null
)
