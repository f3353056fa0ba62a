package com.prisalin.remote.model.home

import com.google.gson.annotations.SerializedName as b_2

/**
 * order is nullable, so any sort by it must decide where null entries go.
 */
data class AppFeatureCategoryRemote(
    @b_2("uid") var uid: String? = null,
    @b_2("title") var title: String? = null,
    @b_2("order") var order: Int? = null
)
