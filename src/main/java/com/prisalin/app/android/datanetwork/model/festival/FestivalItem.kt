/*
 * Gson-mapped model of one festival entry, read from the items list of a festival detail response.
 */
package com.prisalin.app.android.datanetwork.model.festival

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so a missing JSON key leaves it null.
 */
data class FestivalItem(

        @SerializedName("color")
        var color: List<Int>? = null,

        @SerializedName("icon")
        var icon: String? = null,

        @SerializedName("index")
        var index: Int? = null,

        @SerializedName("action")
        var action: Int? = null,

        @SerializedName("text")
        var text: String? = null,

        @SerializedName("point")
        var point: String? = null
)
