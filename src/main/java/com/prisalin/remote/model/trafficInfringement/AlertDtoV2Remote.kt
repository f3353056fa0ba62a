/*
 * Alert shape parsed by Gson that splits color into backgroundColor and textColor Ints and nests
 * an AlertDescriptionRemote under description.
 */
package com.prisalin.remote.model.trafficInfringement

import com.google.gson.annotations.SerializedName

data class AlertDtoV2Remote(
    @SerializedName("actionTitle")
    var actionTitle: String?,
    @SerializedName("backgroundColor")
    var backgroundColor: Int?,
    @SerializedName("textColor")
    var textColor: Int?,
    @SerializedName("imageId")
    var imageId: String?,
    @SerializedName("description")
    var description: AlertDescriptionRemote?
)
