package com.prisalin.remote.model.credit.cheque

import com.prisalin.remote.model.charity.ResultRemote
import com.google.gson.annotations.SerializedName as b_2

/**
 * Every property is nullable and defaults to null, so an instance can be built with no arguments
 * and any field may be missing. The property names nationalCode and relative differ from their
 * annotation strings.
 */
data class ResponseChequeDetailRemote(
    @field:b_2("result")
    var result: ResultRemote? = null,
    @field:b_2("date")
    var date: Long? = null,
    @field:b_2("iban")
    var iban: String? = null,
    @field:b_2("amount")
    var amount: Long? = null,
    @field:b_2("ownerName")
    var ownerName: String? = null,
    @field:b_2("bankName")
    var bankName: String? = null,
    @field:b_2("bankCode")
    var bankCode: String? = null,
    @field:b_2("guideUrl")
    var guideUrl: String? = null,
    @field:b_2("type")
    var type: Int? = null,
    @field:b_2("documents")
    var documents: List<ResponseChequeDocumentRemote>? = null,
    @field:b_2("chequeId")
    var chequeId: String? = null,
    @field:b_2("maxUploadSize")
    var maxUploadSize: Int? = null,
    @field:b_2("ownerNationalCode")
    var nationalCode: String? = null,
    @field:b_2("ownerCellNumber")
    var ownerCellNumber: String? = null,
    @field:b_2("ownerBirthCertificate")
    var ownerBirthCertificate: String? = null,
    @field:b_2("ownerBirthDate")
    var ownerBirthDate: Long? = null,
    @field:b_2("relatives")
    var relative: Map<String, String>? = null,
    @field:b_2("ownerRelative")
    var ownerRelative: Int? = null
)
