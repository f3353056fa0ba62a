package com.prisalin.remote.model.user

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both limits are read-only and stay null when not set.
 */
data class PayConfig(

        @b_2("cardXferMax")
        val cardXferMax: Int? = null,

        @b_2("cardXferMin")
        val cardXferMin: Int? = null
)
