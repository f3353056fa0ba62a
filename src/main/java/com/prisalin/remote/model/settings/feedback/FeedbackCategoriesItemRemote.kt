/*
 * Holds one feedback category as Gson reads it from JSON; name, description and id default to
 * null.
 */
package com.prisalin.remote.model.settings.feedback

import com.google.gson.annotations.SerializedName

data class FeedbackCategoriesItemRemote(

    @field:SerializedName("name")
    var name: String? = null,

    @field:SerializedName("description")
    var description: String? = null,

    @field:SerializedName("id")
    var id: Int? = null
)
