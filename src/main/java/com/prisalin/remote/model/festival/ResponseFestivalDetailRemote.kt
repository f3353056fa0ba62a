/*
 * Holds the festival detail response parsed by Gson; its "items" array becomes an ordered list of
 * FestivalItemRemote entries.
 */
package com.prisalin.remote.model.festival

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName
import java.util.LinkedList

/**
 * Every property is nullable, so callers must handle any key being absent, including result.
 */
data class ResponseFestivalDetailRemote(
    @field:SerializedName("result")
    var result: Result? = null,
    @field:SerializedName("footerImg")
    var footerImg: String? = null,
    @field:SerializedName("description")
    var description: String? = null,
    @field:SerializedName("items")
    var itemRemotes: LinkedList<FestivalItemRemote>? = null,
    @field:SerializedName("headerImg")
    var headerImg: String? = null
)
