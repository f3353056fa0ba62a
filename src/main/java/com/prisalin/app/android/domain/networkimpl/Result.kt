package com.prisalin.app.android.domain.networkimpl

import com.google.gson.annotations.SerializedName as b_2

/**
 * All three fields default to null, so an instance built with no arguments is valid.
 */
data class Result(
    @b_2("title")
    var title: String? = null,

    @b_2("message")
    var message: String? = null,

    @b_2("status")
    var status: Int? = null
)
