/*
 * Gson-mapped phone entry whose JSON key is "number", paired with an integer status.
 */
package com.prisalin.remote.model.socialPayment

import com.google.gson.annotations.SerializedName

data class Phone(
        @SerializedName("number")
        var number: String? = null,
        @SerializedName("status")
        var status: Int? = null
)
