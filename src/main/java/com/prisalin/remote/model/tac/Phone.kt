package com.prisalin.remote.model.tac

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both fields are mutable and default to null, so callers may fill them later.
 */
data class Phone(
        @b_2("number")
        var number: String? = null,
        @b_2("status")
        var status: Int? = null
)
