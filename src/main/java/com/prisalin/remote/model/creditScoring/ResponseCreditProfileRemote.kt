package com.prisalin.remote.model.creditScoring

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * Every property is nullable and defaults to null, so the class can be built with no arguments and
 * callers must null-check each field. The properties cityName and provinceName are annotated with
 * the strings "city" and "province" rather than their own names.
 */
data class ResponseCreditProfileRemote(
    @b_2("result")
    var result: Result? = null,

    @b_2("fields")
    var fields: List<CreditVolunteersDetailFieldsRemote>? = null,

    @b_2("name")
    var name: String? = null,

    @b_2("surname")
    var surname: String? = null,

    @b_2("cellNumber")
    var cellNumber: String? = null,

    @b_2("nationalCode")
    var nationalCode: String? = null,

    @b_2("gender")
    var gender: Int? = null,

    @b_2("birthCertificate")
    var birthCertificate: String? = null,

    @b_2("postalCode")
    var postalCode: String? = null,

    @b_2("address")
    var address: String? = null,

    @b_2("balance")
    var balance: Long? = null,

    @b_2("fundProviderId")
    var fundProviderId: String? = null,

    @b_2("expirationTime")
    var expirationTime: Long? = null,

    @b_2("residenceAddress")
    var residenceAddress: String? = null,

    @b_2("score")
    var score: Int? = null,

    @b_2("birthDate")
    var birthDate: Long? = null,

    @b_2("city")
    var cityName: String? = null,

    @b_2("cityUid")
    var cityUid: String? = null,

    @b_2("province")
    var provinceName: String? = null,

    @b_2("provinceUid")
    var provinceUid: String? = null,

    @b_2("iban")
    var iban: String? = null,

    @b_2("plaque")
    var plaque: String? = null,

    @b_2("unit")
    var unit: String? = null
)
