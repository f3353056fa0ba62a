package com.prisalin.remote.model.home

import com.google.gson.annotations.SerializedName as b_2

/**
 * All three parts are optional; value and either image id may be null.
 */
data class TextActionBarRemote(
    @b_2("leftImageId")
    var leftImageId: String? = null,
    @b_2("value")
    var value: String? = null,
    @b_2("rightImageId")
    var rightImageId: String? = null
)
