package com.prisalin.remote.model.socialPayment

import com.google.gson.annotations.SerializedName as b_2

/**
 * amount is a Long. Every field defaults to null, so a caller can set any subset and leave the
 * rest null.
 */
data class RequestPostGatewayPaymentLink(
        @b_2("amount")
        var amount: Long? = null,
        @b_2("cellNumber")
        var cellNumber: String? = null,
        @b_2("targetUserId")
        var targetUserId: String? = null,
        @b_2("callbackUrl")
        var callbackUrl: String? = null,
        @b_2("firstName")
        var firstName: String? = null,
        @b_2("lastName")
        var lastName: String? = null
)
