package com.prisalin.remote.model.creditScoring

import com.google.gson.annotations.SerializedName as b_2

/**
 * color is a nullable Int, not a string; either field may be null.
 */
data class ChequeStatus(
    @b_2("status")
    var status: String? = null,
    @b_2("color")
    var color: Int? = null
)
