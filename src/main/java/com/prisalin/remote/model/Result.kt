package com.prisalin.remote.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * A missing status reads as null, not 0, so a check for zero never matches an absent status.
 */
data class Result(
    @b_2("title")
    var title: String? = null,
    @b_2("message")
    var message: String? = null,
    @b_2("status")
    var status: Int? = null,
)
