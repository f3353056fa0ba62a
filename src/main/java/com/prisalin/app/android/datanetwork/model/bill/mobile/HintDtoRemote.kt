/*
 * Gson maps a title and description pair into read-only, nullable properties.
 */
package com.prisalin.app.android.datanetwork.model.bill.mobile

import com.google.gson.annotations.SerializedName

data class HintDtoRemote(
    @SerializedName("title")
    val title: String?,
    @SerializedName("description")
    val description: String?
)
