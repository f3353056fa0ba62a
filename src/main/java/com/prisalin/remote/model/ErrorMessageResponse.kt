package com.prisalin.remote.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Each JSON key maps to one nullable string; the key "surname" is read into surName.
 */
data class ErrorMessageResponse(
    @b_2("nationalCode")
    var nationalCode: String? = null,
    @b_2("phoneNumber")
    var phoneNumber: String? = null,
    @b_2("name")
    var name: String? = null,
    @b_2("surname")
    var surName: String? = null,
    @b_2("address")
    var address: String? = null,
    @b_2("birthCertificate")
    var birthCertificate: String? = null,
    @b_2("postalCode")
    var postalCode: String? = null,
    @b_2("email")
    var email: String? = null
)
