/*
 * Requirement text in three parts (prefix, link label and postfix), each null when its JSON key is
 * missing.
 */
package com.prisalin.app.android.datanetwork.model.credit.activation

import com.google.gson.annotations.SerializedName

data class ResponseStepRequirementsDescription(
    @SerializedName("prefix")
    var prefix: String? = null,
    @SerializedName("linkLabel")
    var linkLabel: String? = null,
    @SerializedName("postfix")
    var postfix: String? = null
)
