/*
 * Gson maps each walk-through JSON entry onto these nullable fields, so any key missing from the
 * response stays null.
 */
package com.prisalin.remote.model.digitalSign

import com.google.gson.annotations.SerializedName

data class WalkThroughDigitalSignRemote (
    @SerializedName("title") var title: String?=null,
    @SerializedName("order") var order: Int?=null,
    @SerializedName("imageId") var imageId: String?=null,
    @SerializedName("description") var description: String?=null
)
