/*
 * Gson model of a failed verification status; title, image id, description and help URL are all
 * nullable and default to null.
 */
package com.prisalin.remote.model

import com.google.gson.annotations.SerializedName

data class C2CAccountVerificationStatusFailedRemote(
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("imageId")
    var imageId: String? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("helpUrl")
    var helpUrl: String? = null
)
