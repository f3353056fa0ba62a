/*
 * Gson-mapped email entry that pairs an address with an integer status.
 */
package com.prisalin.remote.model.socialPayment

import com.google.gson.annotations.SerializedName

data class Email(
        @SerializedName("email")
        var email: String? = null,
        @SerializedName("status")
        var status: Int? = null
)
