package com.prisalin.remote.model.namakabroud

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field defaults to null; level is a String while status is an Int.
 */
data class Result(
        @b_2("level") var level: String? = null,
        @b_2("message") var message: String? = null,
        @b_2("status") var status: Int? = null,
        @b_2("title") var title: String? = null
)
