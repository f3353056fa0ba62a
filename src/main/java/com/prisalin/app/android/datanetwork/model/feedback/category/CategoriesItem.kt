/*
 * Holds one feedback category's name, description and id as read from JSON, each null when its key
 * is absent.
 */
package com.prisalin.app.android.datanetwork.model.feedback.category

import com.google.gson.annotations.SerializedName

data class CategoriesItem(

    @field:SerializedName("name")
    var name: String? = null,

    @field:SerializedName("description")
    var description: String? = null,

    @field:SerializedName("id")
    var id: Int? = null
)
