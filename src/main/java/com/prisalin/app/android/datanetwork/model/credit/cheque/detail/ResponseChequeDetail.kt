/*
 * Carries a cheque detail response as Gson reads it: a result, cheque and owner data, and a list
 * of DocumentDto entries, each filled from the JSON key named in its annotation.
 */
package com.prisalin.app.android.datanetwork.model.credit.cheque.detail

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName

/**
 * Two property names differ from their JSON keys: nationalCode reads ownerNationalCode and
 * relative reads relatives, so a property can be renamed only while its annotation keeps the key.
 * No field is required, and each stays null when its key is absent.
 */
data class ResponseChequeDetail(
    @SerializedName("result")
    var result: Result? = null,

    @SerializedName("date")
    var date: Long? = null,

    @SerializedName("iban")
    var iban: String? = null,

    @SerializedName("amount")
    var amount: Long? = null,

    @SerializedName("ownerName")
    var ownerName: String? = null,

    @SerializedName("bankName")
    var bankName: String? = null,

    @SerializedName("bankCode")
    var bankCode: String? = null,

    @SerializedName("guideUrl")
    var guideUrl: String? = null,

    @SerializedName("type")
    var type: Int? = null,

    @SerializedName("documents")
    var documents: List<DocumentDto>? = null,

    @SerializedName("chequeId")
    var chequeId: String? = null,

    @SerializedName("maxUploadSize")
    var maxUploadSize: Int? = null,

    @SerializedName("ownerNationalCode")
    var nationalCode: String? = null,

    @SerializedName("ownerCellNumber")
    var ownerCellNumber: String? = null,

    @SerializedName("ownerBirthCertificate")
    var ownerBirthCertificate: String? = null,

    @SerializedName("ownerBirthDate")
    var ownerBirthDate: Long? = null,

    @SerializedName("relatives")
    var relative: Map<String,String>? = null,

    @SerializedName("ownerRelative")
    var ownerRelative: Int? = null
)
