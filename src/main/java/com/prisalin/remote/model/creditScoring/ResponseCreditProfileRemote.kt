/*
 * Holds a credit profile response that Gson maps from JSON: a result status, a list of detail
 * fields, and the person's identity, contact, address, bank, balance and score values. Every
 * property is a nullable var defaulting to null, so any key missing from the JSON simply stays
 * null. Readers must null-check each value before use.
 */
package com.prisalin.remote.model.creditScoring

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

/**
 * The SerializedName string, not the property name, picks the JSON key. For example, cityName is
 * filled from "city" and provinceName from "province". Because every parameter has a default,
 * Kotlin also generates a no-argument constructor.
 */
data class ResponseCreditProfileRemote(
    @SerializedName("result")
    var result: Result? = null,

    @SerializedName("fields")
    var fields: List<CreditVolunteersDetailFieldsRemote>? = null,

    @SerializedName("name")
    var name: String? = null,

    @SerializedName("surname")
    var surname: String? = null,

    @SerializedName("cellNumber")
    var cellNumber: String? = null,

    @SerializedName("nationalCode")
    var nationalCode: String? = null,

    @SerializedName("gender")
    var gender: Int? = null,

    @SerializedName("birthCertificate")
    var birthCertificate: String? = null,

    @SerializedName("postalCode")
    var postalCode: String? = null,

    @SerializedName("address")
    var address: String? = null,

    @SerializedName("balance")
    var balance: Long? = null,

    @SerializedName("fundProviderId")
    var fundProviderId: String? = null,

    @SerializedName("expirationTime")
    var expirationTime: Long? = null,

    @SerializedName("residenceAddress")
    var residenceAddress: String? = null,

    @SerializedName("score")
    var score: Int? = null,

    @SerializedName("birthDate")
    var birthDate: Long? = null,

    @SerializedName("city")
    var cityName: String? = null,

    @SerializedName("cityUid")
    var cityUid: String? = null,

    @SerializedName("province")
    var provinceName: String? = null,

    @SerializedName("provinceUid")
    var provinceUid: String? = null,

    @SerializedName("iban")
    var iban: String? = null,

    @SerializedName("plaque")
    var plaque: String? = null,

    @SerializedName("unit")
    var unit: String? = null
)
