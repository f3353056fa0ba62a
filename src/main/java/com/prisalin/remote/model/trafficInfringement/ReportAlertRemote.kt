/*
 * Gson model for an alert: title, action title and image id as strings, background and text
 * colours as Int, and a list of AlertDescriptionRemote items.
 */
package com.prisalin.remote.model.trafficInfringement

import com.google.gson.annotations.SerializedName

/**
 * The JSON key descriptionItems maps onto the property description; all properties are read-only
 * vals defaulting to null, so an alert missing any key still deserializes with that field null.
 */
data class ReportAlertRemote(@SerializedName("title")
                             val title: String? = null,
                             @SerializedName("actionTitle")
                             val actionTitle: String? = null,
                             @SerializedName("imageId")
                             val imageId: String? = null,
                             @SerializedName("backgroundColor")
                             val backgroundColor: Int? = null,
                             @SerializedName("textColor")
                             val textColor: Int? = null,
                             @SerializedName("descriptionItems")
                             val description: ArrayList<AlertDescriptionRemote>? = null)
