package com.prisalin.app.android.datanetwork.model.credit.profile

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * Every property is a nullable var that defaults to null, so an instance can be built with no
 * arguments and any value may be absent. Callers must null-check each one, result and fields
 * included. cityName and provinceName are labelled "city" and "province".
 */
data class ResponseCreditProfile(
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
    var iban: String? = null
)
