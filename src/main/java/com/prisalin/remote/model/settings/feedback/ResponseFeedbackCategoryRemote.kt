package com.prisalin.remote.model.settings.feedback

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * categories defaults to null, so code must handle both null and an empty list.
 */
data class ResponseFeedbackCategoryRemote(

    @field:b_2("result")
    var result: Result? = null,

    @field:b_2("categories")
    var categories: List<FeedbackCategoriesItemRemote>? = null
)
