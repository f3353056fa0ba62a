/*
 * Gson model pairing a nullable phone number string with a nullable integer status.
 */
package com.prisalin.remote.model.tac

import com.google.gson.annotations.SerializedName

data class Phone(
        @SerializedName("number")
        var number: String? = null,
        @SerializedName("status")
        var status: Int? = null
)
