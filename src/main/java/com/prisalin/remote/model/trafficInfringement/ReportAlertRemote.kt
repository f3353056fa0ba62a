package com.prisalin.remote.model.trafficInfringement

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * The JSON key "descriptionItems" is read into the property named description. The two colour
 * fields are Int here, while plate colours are String.
 */
data class ReportAlertRemote(@JsonKey("title")
                             val title: String? = null,
                             @JsonKey("actionTitle")
                             val actionTitle: String? = null,
                             @JsonKey("imageId")
                             val imageId: String? = null,
                             @JsonKey("backgroundColor")
                             val backgroundColor: Int? = null,
                             @JsonKey("textColor")
                             val textColor: Int? = null,
                             @JsonKey("descriptionItems")
                             val description: ArrayList<AlertDescriptionRemote>? = null)
