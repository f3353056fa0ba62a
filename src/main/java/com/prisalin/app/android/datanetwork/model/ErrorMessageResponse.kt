/*
 * Gson model for one error entry, holding per-field message strings.
 */
package com.prisalin.app.android.datanetwork.model

import com.google.gson.annotations.SerializedName

/**
 * Any key missing from the JSON stays null; surName is read from "surname".
 */
data class ErrorMessageResponse(
    @field:SerializedName("nationalCode")
    var nationalCode: String? = null,
    @field:SerializedName("phoneNumber")
    var phoneNumber: String? = null,

    @field:SerializedName("name")
    var name: String? = null,

    @field:SerializedName("surname")
    var surName: String? = null
)
