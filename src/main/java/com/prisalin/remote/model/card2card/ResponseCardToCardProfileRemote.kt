package com.prisalin.remote.model.card2card

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * colorRange alone is non-null and defaults to empty; name carries the key cardHolder.
 */
data class ResponseCardToCardProfileRemote(
    @b_2(value = "result")
    var result: Result? = null,
    @b_2(value = "cardHolder")
    var name: String? = null,
    @b_2(value = "bankName")
    var bankName: String? = null,
    @b_2(value = "imageId")
    var imageId: String? = null,
    @b_2(value = "colorRange")
    var colorRange: List<Int> = emptyList()
)
