/*
 * Holds one credit step as Gson reads it from remote JSON. Every property is nullable and defaults
 * to null, so Kotlin generates a no-argument constructor and any key missing from the payload
 * stays null. Steps nest through the child list, so one step can form a tree of any depth.
 */
package com.prisalin.remote.model.credit

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName string fixes the JSON key for its property, so renaming a Kotlin property
 * keeps the wire format, but editing an annotation string breaks it.
 */
data class StepRemote(
    @SerializedName("code")
    var code: Int? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("status")
    var status: Int? = null,
    @SerializedName("primary")
    var primary: Boolean? = null,
    @SerializedName("stepType")
    var stepType: Int? = null,
    @SerializedName("group")
    var group: Boolean? = null,
    @SerializedName("child")
    var child: List<StepRemote>? = null,
    @SerializedName("stepResult")
    var stepResult: String? = null,
    @SerializedName("startedDate")
    var startedDate: Long? = null,
    @SerializedName("completedDate")
    var completedDate: Long? = null,
    @SerializedName("image")
    var image: String? = null,
    @SerializedName("active")
    var active: Boolean? = null,
    @SerializedName("actionText")
    var actionText: String? = null,
    @SerializedName("color")
    var color: Int? = null,
    @SerializedName("stepTag")
    var stepTag: Int? = null,
    @SerializedName("thumbnail")
    var thumbnail: String? = null,
    @SerializedName("moreInfo")
    var moreInfo: Boolean? = null,
    @SerializedName("moreInfoText")
    var moreInfoText: String? = null,
    @SerializedName("moreInfoUrl")
    var moreInfoUrl: String? = null
)
