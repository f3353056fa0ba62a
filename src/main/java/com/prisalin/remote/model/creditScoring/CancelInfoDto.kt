package com.prisalin.remote.model.creditScoring

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field is nullable and defaults to null, so callers must null-check each one.
 */
data class CancelInfoDto(
    @b_2("title")
    var title: String? = null,
    @b_2("header")
    var header: String? = null,
    @b_2("description")
    var description: String? = null,
    @b_2("descriptionColor")
    var descriptionColor: Int? = null,
    @b_2("keywords")
    var keywords: List<String>? = null
)
