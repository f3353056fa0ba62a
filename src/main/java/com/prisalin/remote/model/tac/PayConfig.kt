/*
 * Gson model of two nullable Int card transfer limits; absent JSON keys stay null.
 */
package com.prisalin.remote.model.tac

import com.google.gson.annotations.SerializedName

data class PayConfig(
    @SerializedName("cardXferMax")
    val cardXferMax: Int? = null,
    @SerializedName("cardXferMin")
    val cardXferMin: Int? = null
)
