/*
 * Body of two lists of free-form key-value maps, restrictions and orders; both default to empty.
 */
package com.prisalin.remote.model.transactions

import com.google.gson.annotations.SerializedName

data class RequestBodyTransaction(
    @field:SerializedName("restrictions")
    var restrictions: List<Map<String, Any?>> = emptyList(),

    @field:SerializedName("orders")
    var orders: List<Map<String, Any?>> = emptyList()
)
