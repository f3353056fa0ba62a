/*
 * Maps one fine entry in the V2 response shape, nesting AlertDtoV2Remote and FineDetailV2Remote
 * next to status codes, image fields and a violation id.
 */
package com.prisalin.remote.model.trafficInfringement

import com.google.gson.annotations.SerializedName

/**
 * Unlike FineRemote, the kind of fine arrives as an Int under the key type rather than as a
 * fineType string, and hasImage is a nullable Boolean kept apart from imageId.
 */
data class FineV2Remote(
    @SerializedName("alertDto")
    var alertDto: AlertDtoV2Remote? = null,
    @SerializedName("fineDetail")
    var fineDetail: FineDetailV2Remote? = null,
    @SerializedName("color")
    var color: Int? = null,
    @SerializedName("status")
    var status: Int? = null,
    @SerializedName("hasImage")
    var hasImage: Boolean? = null,
    @SerializedName("imageId")
    var imageId: String? = null,
    @SerializedName("statusText")
    var statusText: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("violationId")
    var violationId: String? = null,
    @SerializedName("type")
    var type: Int? = null
)
