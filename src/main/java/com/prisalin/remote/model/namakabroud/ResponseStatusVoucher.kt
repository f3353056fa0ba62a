/*
 * Gson model of a status reply: a numeric status and a message, both nullable.
 */
package com.prisalin.remote.model.namakabroud

import com.google.gson.annotations.SerializedName

data class ResponseStatusVoucher(
        @SerializedName("status")
        var status: Int? = null,
        @SerializedName("message")
        var message: String? = null
)
