/*
 * Pairs a Result with a list of FeedbackCategoriesItemRemote under the "result" and "categories"
 * keys; both may be null.
 */
package com.prisalin.remote.model.settings.feedback

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseFeedbackCategoryRemote(

    @field:SerializedName("result")
    var result: Result? = null,

    @field:SerializedName("categories")
    var categories: List<FeedbackCategoriesItemRemote>? = null
)
