package com.prisalin.remote.model.schedule

import com.google.gson.annotations.SerializedName as b_2

/**
 * All fields default to null, so any value absent stays null.
 */
data class DetailItem(
    @b_2("index")
    var index: Int? = null,
    @b_2("name")
    var name: String? = null,
    @b_2("value")
    var value: String? = null
)
