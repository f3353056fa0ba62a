/*
 * Gson-parsed card profile response with the card holder, bank name, two image ids and a list of
 * colour ints.
 */
package com.prisalin.app.android.datanetwork.model.card.profile

import com.prisalin.app.android.datanetwork.model.Result

import com.google.gson.annotations.SerializedName

data class ResponseCardProfile(
    @field:SerializedName("result")
    var result: Result? = null,
    @field:SerializedName("cardHolder")
    var name: String? = null,
    @field:SerializedName("bankName")
    var bankName: String? = null,
    @field:SerializedName("imageId")
    var imageIdPattern: String? = null,
    @field:SerializedName("logoImageId")
    var imageId: String? = null,
    @field:SerializedName("colorRange")
    var colorRange: List<Int> = emptyList()
)
