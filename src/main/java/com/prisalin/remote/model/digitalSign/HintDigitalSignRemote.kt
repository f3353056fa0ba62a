/*
 * Gson model for a hint built from a title, a description and an image id.
 */
package com.prisalin.remote.model.digitalSign

import com.google.gson.annotations.SerializedName

data class HintDigitalSignRemote(
    @SerializedName("title") var title: String? = null,
    @SerializedName("description") var description: String? = null,
    @SerializedName("imageId") var imageId: String? = null
)
