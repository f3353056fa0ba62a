/*
 * Gson-mapped holder for cancel-related display text: a title, header and description, plus an
 * integer color and a keyword list, all nullable.
 */
package com.prisalin.remote.model.creditScoring

import com.google.gson.annotations.SerializedName

data class CancelInfoDto(
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("header")
    var header: String? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("descriptionColor")
    var descriptionColor: Int? = null,
    @SerializedName("keywords")
    var keywords: List<String>? = null
)
