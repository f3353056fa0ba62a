/*
 * Gson model holding a title and a url, both null when absent.
 */
package com.prisalin.remote.model.namakabroud

import com.google.gson.annotations.SerializedName

data class Detail(
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("url")
    var url: String? = null
)
