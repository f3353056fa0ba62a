package com.prisalin.app.android.datanetwork.model.credit.inquiry

import com.google.gson.annotations.SerializedName as b_2

/**
 * Fields are var, so changing one after storing this in a set or map changes its hash.
 */
data class Volunteer(
        @b_2("fullName") var fullName: String? = null,
        @b_2("placement") var placement: Int? = null,
        @b_2("url") var url: String? = null
)
