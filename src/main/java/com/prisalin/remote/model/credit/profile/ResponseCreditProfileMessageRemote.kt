package com.prisalin.remote.model.credit.profile

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field may be null; colorRange has no fixed length here.
 */
data class ResponseCreditProfileMessageRemote(
    @b_2("fieldName")
    var fieldName: String? = null,
    @b_2("text")
    var text: String? = null,
    @b_2("colorRange")
    var colorRange: List<Int>? = null
)
