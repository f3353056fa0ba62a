/*
 * Gson model with one optional string per personal field, from national code and phone number to
 * postal code and email; fields absent in the JSON stay null.
 */
package com.prisalin.remote.model

import com.google.gson.annotations.SerializedName

data class ErrorMessageResponse(
    @SerializedName("nationalCode")
    var nationalCode: String? = null,
    @SerializedName("phoneNumber")
    var phoneNumber: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("surname")
    var surName: String? = null,
    @SerializedName("address")
    var address: String? = null,
    @SerializedName("birthCertificate")
    var birthCertificate: String? = null,
    @SerializedName("postalCode")
    var postalCode: String? = null,
    @SerializedName("email")
    var email: String? = null
)
