/*
 * Pairs a phone number string with an integer status, both null when the JSON omits them.
 */
package com.prisalin.remote.model.user

import com.google.gson.annotations.SerializedName

data class PhoneRemote(
        @SerializedName("number")
                var number: String? = null,

        @SerializedName("status")
                var status: Int? = null
)
