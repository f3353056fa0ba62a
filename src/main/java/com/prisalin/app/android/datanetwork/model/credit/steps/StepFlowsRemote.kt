package com.prisalin.app.android.datanetwork.model.credit.steps

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field is nullable, so step may be null even when title and type are set.
 */
data class StepFlowsRemote(
        @b_2("title")
        var title: String? = null,
        @b_2("type")
        var type: Int? = null,
        @b_2("description")
        var description: String? = null,
        @b_2("imageId")
        var imageId: String? = null,
        @b_2("step")
        var step: StepRemote? = null
)
