package com.prisalin.app.android.datanetwork.model.credit.plans

import com.google.gson.annotations.SerializedName as b_2

/**
 * usability is a nullable Boolean, so null is a third state separate from false.
 */
data class Display(
    @b_2("usability")
    var usability: Boolean? = null,
    @b_2("message")
    var message: String? = null,
    @b_2("title")
    var title: String? = null
)
