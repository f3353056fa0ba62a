package com.prisalin.app.android.datanetwork.model.credit.activation

import com.google.gson.annotations.SerializedName as b_2

/**
 * prefix, linkLabel and postfix are independently nullable; any one may be missing while others
 * are set.
 */
data class ResponseStepRequirementsDescription(
    @b_2("prefix")
    var prefix: String? = null,
    @b_2("linkLabel")
    var linkLabel: String? = null,
    @b_2("postfix")
    var postfix: String? = null
)
