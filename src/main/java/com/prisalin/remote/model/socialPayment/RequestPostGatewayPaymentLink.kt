/*
 * Gson-mapped request body for posting a gateway payment link: a Long amount, cell number, target
 * user id, callback URL and first and last names. Every field has a null default, so callers set
 * only the ones they pass as named arguments.
 */
package com.prisalin.remote.model.socialPayment

import com.google.gson.annotations.SerializedName

data class RequestPostGatewayPaymentLink(
        @SerializedName("amount")
        var amount: Long? = null,
        @SerializedName("cellNumber")
        var cellNumber: String? = null,
        @SerializedName("targetUserId")
        var targetUserId: String? = null,
        @SerializedName("callbackUrl")
        var callbackUrl: String? = null,
        @SerializedName("firstName")
        var firstName: String? = null,
        @SerializedName("lastName")
        var lastName: String? = null
)
