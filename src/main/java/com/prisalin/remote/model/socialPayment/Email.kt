package com.prisalin.remote.model.socialPayment

import com.google.gson.annotations.SerializedName as b_2

/**
 * status is a nullable Int rather than an enum, so callers compare raw numbers and must handle
 * null.
 */
data class Email(
        @b_2("email")
        var email: String? = null,
        @b_2("status")
        var status: Int? = null
)
