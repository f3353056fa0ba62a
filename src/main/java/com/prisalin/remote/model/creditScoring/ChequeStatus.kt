/*
 * Gson-mapped pair of a status string and an integer color, both nullable.
 */
package com.prisalin.remote.model.creditScoring

import com.google.gson.annotations.SerializedName

data class ChequeStatus(
    @SerializedName("status")
    var status: String? = null,
    @SerializedName("color")
    var color: Int? = null
)
