/*
 * Gson model for a feature category with uid, title and sort order; absent keys stay null.
 */
package com.prisalin.remote.model.home

import com.google.gson.annotations.SerializedName

data class AppFeatureCategoryRemote(
    @SerializedName("uid") var uid: String? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("order") var order: Int? = null
)
