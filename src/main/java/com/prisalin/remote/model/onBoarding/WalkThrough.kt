package com.prisalin.remote.model.onBoarding

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Every field is nullable with a null default; nothing in this class sorts entries by order.
 */
data class WalkThrough(
    @JsonName("description")
    var description: String? = null,
    @JsonName("imageId")
    var imageId: String? = null,
    @JsonName("order")
    var order: Int? = null,
    @JsonName("title")
    var title: String? = null
)
