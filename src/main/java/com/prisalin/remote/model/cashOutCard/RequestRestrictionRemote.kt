/*
 * Gson-mapped cash-out request that pairs a restriction type and field with a list of values.
 */
package com.prisalin.remote.model.cashOutCard

import com.google.gson.annotations.SerializedName
import remote.CashOutRequestRemote

/**
 * values defaults to null, not to an empty list.
 */
data class RequestRestrictionRemote(
        @SerializedName("type")
        var type: String? = null,
        @SerializedName("field")
        var field: String? = null,
        @SerializedName("values")
        var values: List<String>? = null
) : CashOutRequestRemote
