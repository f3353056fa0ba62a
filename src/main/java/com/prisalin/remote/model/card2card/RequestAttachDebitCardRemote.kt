package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both fields are required with no defaults, and pan cannot be null.
 */
data class RequestAttachDebitCardRemote(
    @b_2("pan")
    val pan: PanModelRemote,
    @b_2("serviceType")
    val serviceType: Int
)
