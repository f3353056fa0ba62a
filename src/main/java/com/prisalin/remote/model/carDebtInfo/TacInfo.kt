/*
 * Gson-mapped entry with a title, image id, url and enable flag. The flag is null, not false, when
 * the JSON omits it.
 */
package com.prisalin.remote.model.carDebtInfo

import com.google.gson.annotations.SerializedName

data class TacInfo(
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("imageId")
    var imageId: String? = null,
    @SerializedName("isEnable")
    var isEnable: Boolean? = null,
    @SerializedName("url")
    var url: String? = null
)
