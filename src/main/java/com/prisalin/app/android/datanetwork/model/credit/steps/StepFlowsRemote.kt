/*
 * Describes one step flow entry that Gson parses, with a nested StepRemote under the "step" key.
 */
package com.prisalin.app.android.datanetwork.model.credit.steps

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so callers must null-check each one before use.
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
