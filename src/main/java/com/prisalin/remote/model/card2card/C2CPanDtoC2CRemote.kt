package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName as b_2

/**
 * A plain class, not a data class: equals compares identity, and there is no copy().
 */
class C2CPanDtoC2CRemote(
    @b_2("expireDate")
    val expireDate: String? = null,
    @b_2("type")
    val type: String? = null,
    @b_2("value")
    val value: String? = null
)
