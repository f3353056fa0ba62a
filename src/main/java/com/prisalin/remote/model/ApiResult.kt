package com.prisalin.remote.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Each field defaults to null, so missing keys leave it null.
 */
data class ApiResult<T>(
    @b_2("total_count")
    var totalCount: Int? = null,
    @b_2("items")
    var items: List<T>? = null
)
