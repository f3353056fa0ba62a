/*
 * One step requirement: a type string, an optional extra link, and a nested description object
 * holding its text.
 */
package com.prisalin.app.android.datanetwork.model.credit.activation

import com.google.gson.annotations.SerializedName

data class ResponseStepRequirements(
    @SerializedName("additionalLink")
    var additionalLink: String? = null,
    @SerializedName("description")
    var description: ResponseStepRequirementsDescription? = null,
    @SerializedName("type")
    var type: String? = null
)
