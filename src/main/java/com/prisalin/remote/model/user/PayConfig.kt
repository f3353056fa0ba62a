/*
 * Holds the read-only upper and lower card transfer limits, each null when the JSON omits it.
 */
package com.prisalin.remote.model.user

import com.google.gson.annotations.SerializedName

data class PayConfig(

        @SerializedName("cardXferMax")
        val cardXferMax: Int? = null,

        @SerializedName("cardXferMin")
        val cardXferMin: Int? = null
)
