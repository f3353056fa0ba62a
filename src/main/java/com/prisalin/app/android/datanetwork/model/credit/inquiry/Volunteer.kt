/*
 * Volunteer entry nested in the inquiry reply, holding a full name, an integer placement and a
 * URL, all nullable.
 */
package com.prisalin.app.android.datanetwork.model.credit.inquiry

import com.google.gson.annotations.SerializedName

data class Volunteer(
        @SerializedName("fullName") var fullName: String? = null,
        @SerializedName("placement") var placement: Int? = null,
        @SerializedName("url") var url: String? = null
)
