package com.prisalin.app.android.datanetwork.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field defaults to null; surName carries the tag "surname".
 */
data class ErrorMessageResponse(
    @field:b_2("nationalCode")
    var nationalCode: String? = null,
    @field:b_2("phoneNumber")
    var phoneNumber: String? = null,

    @field:b_2("name")
    var name: String? = null,

    @field:b_2("surname")
    var surName: String? = null
)
