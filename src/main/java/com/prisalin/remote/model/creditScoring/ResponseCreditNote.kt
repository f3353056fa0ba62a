package com.prisalin.remote.model.creditScoring

import com.google.gson.annotations.SerializedName as b_2

/**
 * LinkedHashMap keeps fee entries in insertion order; it defaults to empty, not null.
 */
data class ResponseCreditNote(
    @b_2("firstNote")
    var firstNote: String? = null,

    @b_2("secondNote")
    var secondNote: String? = null,

    @b_2("feeDetail")
    var feeDetail: LinkedHashMap<String, String> = LinkedHashMap()
)
