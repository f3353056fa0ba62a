package com.prisalin.remote.model.namakabroud

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both fields default to null, so a status code may be absent entirely.
 */
data class ResponseStatusVoucher(
        @b_2("status")
        var status: Int? = null,
        @b_2("message")
        var message: String? = null
)
