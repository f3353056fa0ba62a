package com.prisalin.remote.model.toll

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field defaults to null, so readers must handle each one being absent.
 */
data class ResponseDescriptionRemote(
    @b_2("keywords")
    var keywords: List<String?>? = null,
    @b_2("note")
    var note: String? = null,
    @b_2("type")
    var type: Int? = null
)
