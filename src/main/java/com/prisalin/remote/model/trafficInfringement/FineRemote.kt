/*
 * Maps one fine entry from a JSON response, nesting an AlertDtoRemote and a FineDetailRemote next
 * to numeric color and status codes, their text fields and image identifiers.
 */
package com.prisalin.remote.model.trafficInfringement

import com.google.gson.annotations.SerializedName

/**
 * imageId and title are val while the other properties are var, so only the others can be
 * reassigned after parsing; every property is nullable and defaults to null.
 */
data class FineRemote(
    @SerializedName("alertDto")
    var alertDto: AlertDtoRemote? = null,
    @SerializedName("color")
    var color: Int? = null,
    @SerializedName("fineDetail")
    var fineDetail: FineDetailRemote? = null,
    @SerializedName("fineType")
    var fineType: String? = null,
    @SerializedName("status")
    var status: Int? = null,
    @SerializedName("statusText")
    var statusText: String? = null,
    @SerializedName("fineTypeText")
    var fineTypeText: String? = null,
    @SerializedName("fineTypeImageId")
    var fineTypeImageId: String? = null,
    @SerializedName("imageId")
    val imageId: String? = null,
    @SerializedName("title")
    val title: String? = null
)
