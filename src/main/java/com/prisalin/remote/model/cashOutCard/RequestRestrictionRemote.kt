package com.prisalin.remote.model.cashOutCard

import com.google.gson.annotations.SerializedName as b_2
import remote.CashOutRequestRemote

/**
 * values can be null, which is not the same as an empty list.
 */
data class RequestRestrictionRemote(
        @b_2("type")
        var type: String? = null,
        @b_2("field")
        var field: String? = null,
        @b_2("values")
        var values: List<String>? = null
) : CashOutRequestRemote
