/*
 * Request body for updating a credit profile, serialized by Gson under the JSON keys given in each
 * SerializedName annotation.
 */
package com.prisalin.app.android.datanetwork.model.credit.profile

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable with a null default, so a caller can fill in only some fields, and Gson
 * leaves out null fields unless serializeNulls is enabled. gender is sent as an Int and birthDate
 * as a Long number, while nationalCode and postalCode are strings, which keeps any leading zeros.
 */
data class RequestUpdateCreditProfile(
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("surname")
    var surname: String? = null,
    @SerializedName("gender")
    var gender: Int? = null,
    @SerializedName("birthCertificate")
    var birthCertificate: String? = null,
    @SerializedName("postalCode")
    var postalCode: String? = null,
    @SerializedName("address")
    var address: String? = null,
    @SerializedName("birthDate")
    var birthDate: Long? = null,
    @SerializedName("nationalCode")
    var nationalCode: String? = null,
    @SerializedName("iban")
    var iban: String? = null,
    @SerializedName("cityUid")
    var cityUid: String? = null,
    @SerializedName("provinceUid")
    var provinceUid: String? = null
)
