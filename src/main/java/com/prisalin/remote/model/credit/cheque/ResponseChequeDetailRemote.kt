/*
 * Holds the cheque detail response as Gson reads it from JSON. Each field is nullable and defaults
 * to null, so a key missing from the payload is left null rather than failing. The nested
 * documents list is read into ResponseChequeDocumentRemote items, and the result status uses
 * ResultRemote.
 */
package com.prisalin.remote.model.credit.cheque

import com.prisalin.remote.model.charity.ResultRemote
import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin also generates a no-argument constructor that Gson
 * can use. Two properties are named differently from their JSON keys: nationalCode reads
 * "ownerNationalCode" and relative reads "relatives", so search by key when matching them against
 * the payload.
 */
data class ResponseChequeDetailRemote(
    @field:SerializedName("result")
    var result: ResultRemote? = null,
    @field:SerializedName("date")
    var date: Long? = null,
    @field:SerializedName("iban")
    var iban: String? = null,
    @field:SerializedName("amount")
    var amount: Long? = null,
    @field:SerializedName("ownerName")
    var ownerName: String? = null,
    @field:SerializedName("bankName")
    var bankName: String? = null,
    @field:SerializedName("bankCode")
    var bankCode: String? = null,
    @field:SerializedName("guideUrl")
    var guideUrl: String? = null,
    @field:SerializedName("type")
    var type: Int? = null,
    @field:SerializedName("documents")
    var documents: List<ResponseChequeDocumentRemote>? = null,
    @field:SerializedName("chequeId")
    var chequeId: String? = null,
    @field:SerializedName("maxUploadSize")
    var maxUploadSize: Int? = null,
    @field:SerializedName("ownerNationalCode")
    var nationalCode: String? = null,
    @field:SerializedName("ownerCellNumber")
    var ownerCellNumber: String? = null,
    @field:SerializedName("ownerBirthCertificate")
    var ownerBirthCertificate: String? = null,
    @field:SerializedName("ownerBirthDate")
    var ownerBirthDate: Long? = null,
    @field:SerializedName("relatives")
    var relative: Map<String, String>? = null,
    @field:SerializedName("ownerRelative")
    var ownerRelative: Int? = null
)
