/*
 * Gson-mapped result block of an error response: title, message and numeric status, each nullable.
 */
package com.prisalin.remote.model

import com.google.gson.annotations.SerializedName

data class Result(
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("status")
    var status: Int? = null,
)
