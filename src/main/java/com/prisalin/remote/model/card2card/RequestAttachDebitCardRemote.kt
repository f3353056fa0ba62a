/*
 * Request body that nests a PanModelRemote under "pan" beside an integer serviceType.
 */
package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName

data class RequestAttachDebitCardRemote(
    @SerializedName("pan")
    val pan: PanModelRemote,
    @SerializedName("serviceType")
    val serviceType: Int
)
