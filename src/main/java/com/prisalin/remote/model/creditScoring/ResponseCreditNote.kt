/*
 * Gson response model for credit notes: two text notes plus a fee detail map.
 */
package com.prisalin.remote.model.creditScoring

import com.google.gson.annotations.SerializedName

/**
 * feeDetail starts as an empty LinkedHashMap, which keeps its entries in insertion order.
 */
data class ResponseCreditNote(
    @SerializedName("firstNote")
    var firstNote: String? = null,

    @SerializedName("secondNote")
    var secondNote: String? = null,

    @SerializedName("feeDetail")
    var feeDetail: LinkedHashMap<String, String> = LinkedHashMap()
)
