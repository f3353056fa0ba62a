/*
 * Carries a title, a description and a list of keyword strings, each left null when its key is
 * absent from the JSON.
 */
package com.prisalin.remote.model.creditScoring

import com.google.gson.annotations.SerializedName

data class SupportInfoDto(
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("keywords")
    var keywords: List<String>? = null
)
