package com.prisalin.app.android.datanetwork.model.card.profile

import com.prisalin.app.android.datanetwork.model.Result

import com.google.gson.annotations.SerializedName as b_2

/**
 * Property names differ from their quoted keys: name/cardHolder, imageIdPattern/imageId,
 * imageId/logoImageId. colorRange is non-null and defaults to an empty list.
 */
data class ResponseCardProfile(
    @field:b_2("result")
    var result: Result? = null,
    @field:b_2("cardHolder")
    var name: String? = null,
    @field:b_2("bankName")
    var bankName: String? = null,
    @field:b_2("imageId")
    var imageIdPattern: String? = null,
    @field:b_2("logoImageId")
    var imageId: String? = null,
    @field:b_2("colorRange")
    var colorRange: List<Int> = emptyList()
)
