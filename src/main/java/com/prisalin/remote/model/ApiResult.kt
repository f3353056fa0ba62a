/*
 * Generic Gson model pairing a total count with a nullable list of items.
 */
package com.prisalin.remote.model

import com.google.gson.annotations.SerializedName

data class ApiResult<T>(
    @SerializedName("total_count")
    var totalCount: Int? = null,
    @SerializedName("items")
    var items: List<T>? = null
)
