/*
 * Gson model for one action button's JSON: image, label text, colour, a nested status, a numeric
 * feature code, event names and a payload.
 */
package com.prisalin.remote.model.home

import com.google.gson.annotations.SerializedName

/**
 * Because payload is typed Any, Gson fills it with whatever generic map, list, string or number
 * the JSON holds.
 */
data class ActionButtonRemote(

    @SerializedName("imageId") var imageId:String? = null,
    @SerializedName("value") var value: String? = null,
    @SerializedName("textColor") var textColor: String? = null,
    @SerializedName("status") var status: ActionButtonStatusRemote? = null,
    @SerializedName("featureName") var featureName:Int? = null,
    @SerializedName("fireBaseEvent") var fireBaseEvent:String? = null,
    @SerializedName("insiderEvent") var insiderEvent:String? = null,
    @SerializedName("payload") var payload:Any? = null
)
