/*
 * One Gson-mapped step flow entry with a title, type number, description, image id text and a
 * nested StepRemote.
 */
package com.prisalin.remote.model.credit

import com.google.gson.annotations.SerializedName

/**
 * Each field may be null.
 */
data class StepFlowsRemote(
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("type")
    var type: Int? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("imageId")
    var imageId: String? = null,
    @SerializedName("step")
    var step: StepRemote? = null
)
