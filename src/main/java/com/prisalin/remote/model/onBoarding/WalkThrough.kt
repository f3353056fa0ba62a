/*
 * Gson fills each walkthrough entry from JSON keys of the same names, and a missing key leaves its
 * field null.
 */
package com.prisalin.remote.model.onBoarding

import com.google.gson.annotations.SerializedName

data class WalkThrough(
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("imageId")
    var imageId: String? = null,
    @SerializedName("order")
    var order: Int? = null,
    @SerializedName("title")
    var title: String? = null
)
