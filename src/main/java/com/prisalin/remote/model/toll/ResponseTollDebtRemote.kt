/*
 * Gson maps a toll debt response onto this class, and every field is nullable with a null default,
 * so any JSON key that is missing stays null.
 */
package com.prisalin.remote.model.toll

import com.google.gson.annotations.SerializedName
import com.prisalin.app.android.domain.model.ApiResult

data class ResponseTollDebtRemote(
    @SerializedName(value = "amount") var amount: Int? = null,
    @SerializedName(value = "colorRange") var colorRange: List<Int>? = null,
    @SerializedName(value = "imageId") var imageId: String? = null,
    @SerializedName(value = "result") var result: ApiResult? = null
)
