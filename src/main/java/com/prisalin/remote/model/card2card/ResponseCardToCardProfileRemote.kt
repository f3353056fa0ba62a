/*
 * Gson target for a card profile reply, holding the result, holder name, bank name, image id and a
 * list of Int color values.
 */
package com.prisalin.remote.model.card2card

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseCardToCardProfileRemote(
    @SerializedName(value = "result")
    var result: Result? = null,
    @SerializedName(value = "cardHolder")
    var name: String? = null,
    @SerializedName(value = "bankName")
    var bankName: String? = null,
    @SerializedName(value = "imageId")
    var imageId: String? = null,
    @SerializedName(value = "colorRange")
    var colorRange: List<Int> = emptyList()
)
