package com.prisalin.remote.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field is optional; absent keys in the payload stay null.
 */
data class C2CAccountVerificationStatusFailedRemote(
    @b_2("title")
    var title: String? = null,
    @b_2("imageId")
    var imageId: String? = null,
    @b_2("description")
    var description: String? = null,
    @b_2("helpUrl")
    var helpUrl: String? = null
)
