package com.prisalin.remote.model.namakabroud

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both fields default to null, so a missing title or uid stays null.
 */
data class Service(
        @b_2("title") var title: String? = null,
        @b_2("uid") var uid: String? = null
)
