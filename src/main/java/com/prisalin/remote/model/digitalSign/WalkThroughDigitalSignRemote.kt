package com.prisalin.remote.model.digitalSign

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field defaults to null, so an instance with no arguments is valid.
 */
data class WalkThroughDigitalSignRemote (
    @b_2("title") var title: String?=null,
    @b_2("order") var order: Int?=null,
    @b_2("imageId") var imageId: String?=null,
    @b_2("description") var description: String?=null
)
