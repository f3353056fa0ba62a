package com.prisalin.remote.model.tac

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both bounds are nullable, and nothing here checks that cardXferMin stays below cardXferMax.
 */
data class PayConfig(
    @b_2("cardXferMax")
    val cardXferMax: Int? = null,
    @b_2("cardXferMin")
    val cardXferMin: Int? = null
)
