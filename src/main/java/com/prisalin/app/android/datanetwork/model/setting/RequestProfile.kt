/*
 * Profile payload of ten nullable fields that Gson maps to JSON keys with the same names;
 * birthDate is a Long, gender an Int, and the rest are strings.
 */
package com.prisalin.app.android.datanetwork.model.setting

import com.google.gson.annotations.SerializedName

/**
 * All fields default to null, so an instance can be built with no arguments and then filled in
 * field by field.
 */
data class RequestProfile(
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("surname")
    var surname: String? = null,
    @SerializedName("email")
    var email: String? = null,
    @SerializedName("nationalCode")
    var nationalCode: String? = null,
    @SerializedName("birthDate")
    var birthDate: Long? = null,
    @SerializedName("phoneNumber")
    var phoneNumber: String? = null,
    @SerializedName("gender")
    var gender: Int? = null,
    @SerializedName("address")
    var address: String? = null,
    @SerializedName("birthCertificate")
    var birthCertificate: String? = null,
    @SerializedName("postalCode")
    var postalCode: String? = null
)
