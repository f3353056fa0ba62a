package com.prisalin.remote.model.settings.feedback

import com.google.gson.annotations.SerializedName as b_2

/**
 * All three fields, id included, may be null, so callers must check before use.
 */
data class FeedbackCategoriesItemRemote(

    @field:b_2("name")
    var name: String? = null,

    @field:b_2("description")
    var description: String? = null,

    @field:b_2("id")
    var id: Int? = null
)
