package com.prisalin.app.android.datanetwork.model.credit.profile

import com.google.gson.annotations.SerializedName as JsonKey

data class RequestUpdateCreditProfile(
    @JsonKey("name")
    var name: String? = null,
    @JsonKey("surname")
    var surname: String? = null,
    @JsonKey("gender")
    var gender: Int? = null,
    @JsonKey("birthCertificate")
    var birthCertificate: String? = null,
    @JsonKey("postalCode")
    var postalCode: String? = null,
    @JsonKey("address")
    var address: String? = null,
    @JsonKey("birthDate")
    var birthDate: Long? = null,
    @JsonKey("nationalCode")
    var nationalCode: String? = null,
    @JsonKey("iban")
    var iban: String? = null,
    @JsonKey("cityUid")
    var cityUid: String? = null,
    @JsonKey("provinceUid")
    var provinceUid: String? = null
)
