package com.prisalin.remote.model.socialPayment

import com.google.gson.annotations.SerializedName as b_2

/**
 * This has the same shape as Email: status is a nullable Int, and both fields default to null.
 */
data class Phone(
        @b_2("number")
        var number: String? = null,
        @b_2("status")
        var status: Int? = null
)
