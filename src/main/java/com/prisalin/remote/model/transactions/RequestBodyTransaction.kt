package com.prisalin.remote.model.transactions

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both lists default to empty rather than null; map values may be null.
 */
data class RequestBodyTransaction(
    @field:b_2("restrictions")
    var restrictions: List<Map<String, Any?>> = emptyList(),

    @field:b_2("orders")
    var orders: List<Map<String, Any?>> = emptyList()
)
