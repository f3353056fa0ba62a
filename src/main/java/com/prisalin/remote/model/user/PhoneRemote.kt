package com.prisalin.remote.model.user

import com.google.gson.annotations.SerializedName as b_2

/**
 * number and status both default to null, so either may be absent.
 */
data class PhoneRemote(
        @b_2("number")
                var number: String? = null,

        @b_2("status")
                var status: Int? = null
)
