package com.prisalin.remote.model.digitalSign

import com.google.gson.annotations.SerializedName as b_2

/**
 * As a data class, equals and hashCode cover all three fields, nulls included.
 */
data class HintDigitalSignRemote(
    @b_2("title") var title: String? = null,
    @b_2("description") var description: String? = null,
    @b_2("imageId") var imageId: String? = null
)
