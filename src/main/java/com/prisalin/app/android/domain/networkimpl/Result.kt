/*
 * Gson-mapped title, message and status; every field is nullable with a null default, so missing
 * JSON keys stay null.
 */
package com.prisalin.app.android.domain.networkimpl

import com.google.gson.annotations.SerializedName

data class Result(
    @SerializedName("title")
    var title: String? = null,

    @SerializedName("message")
    var message: String? = null,

    @SerializedName("status")
    var status: Int? = null
)
