package com.prisalin.app.android.datanetwork.model.credit.cheque.detail

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * All fields are nullable with null defaults, which also gives a no-argument constructor. Two
 * property names differ from their annotated keys: nationalCode carries "ownerNationalCode" and
 * relative carries "relatives", so renaming a property leaves its key string unchanged.
 */
data class ResponseChequeDetail(
    @b_2("result")
    var result: Result? = null,

    @b_2("date")
    var date: Long? = null,

    @b_2("iban")
    var iban: String? = null,

    @b_2("amount")
    var amount: Long? = null,

    @b_2("ownerName")
    var ownerName: String? = null,

    @b_2("bankName")
    var bankName: String? = null,

    @b_2("bankCode")
    var bankCode: String? = null,

    @b_2("guideUrl")
    var guideUrl: String? = null,

    @b_2("type")
    var type: Int? = null,

    @b_2("documents")
    var documents: List<DocumentDto>? = null,

    @b_2("chequeId")
    var chequeId: String? = null,

    @b_2("maxUploadSize")
    var maxUploadSize: Int? = null,

    @b_2("ownerNationalCode")
    var nationalCode: String? = null,

    @b_2("ownerCellNumber")
    var ownerCellNumber: String? = null,

    @b_2("ownerBirthCertificate")
    var ownerBirthCertificate: String? = null,

    @b_2("ownerBirthDate")
    var ownerBirthDate: Long? = null,

    @b_2("relatives")
    var relative: Map<String,String>? = null,

    @b_2("ownerRelative")
    var ownerRelative: Int? = null
)
