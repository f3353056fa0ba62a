package com.prisalin.app.android.datanetwork.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field defaults to null, so any value left unset reads as null.
 */
data class Result(
    @b_2("title")
    var title: String? = null,
    @b_2("message")
    var message: String? = null,
    @b_2("status")
    var status: Int? = null)
