package com.prisalin.app.android.datanetwork.model.credit.activation

import com.google.gson.annotations.SerializedName as b_2

/**
 * All three fields default to null, including the nested description, so each needs a null check.
 */
data class ResponseStepRequirements(
    @b_2("additionalLink")
    var additionalLink: String? = null,
    @b_2("description")
    var description: ResponseStepRequirementsDescription? = null,
    @b_2("type")
    var type: String? = null
)
