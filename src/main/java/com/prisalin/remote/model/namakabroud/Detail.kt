package com.prisalin.remote.model.namakabroud

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both fields are nullable and default to null in the constructor.
 */
data class Detail(
    @b_2("title")
    var title: String? = null,
    @b_2("url")
    var url: String? = null
)
