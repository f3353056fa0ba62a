package com.prisalin.remote.model.festival

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as JsonKey
import java.util.LinkedList

/**
 * The JSON key "items" fills itemRemotes. A missing key leaves the list null rather than empty, so
 * callers must handle both.
 */
data class ResponseFestivalDetailRemote(
    @field:JsonKey("result")
    var result: Result? = null,
    @field:JsonKey("footerImg")
    var footerImg: String? = null,
    @field:JsonKey("description")
    var description: String? = null,
    @field:JsonKey("items")
    var itemRemotes: LinkedList<FestivalItemRemote>? = null,
    @field:JsonKey("headerImg")
    var headerImg: String? = null
)
