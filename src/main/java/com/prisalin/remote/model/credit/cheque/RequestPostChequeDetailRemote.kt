package com.prisalin.remote.model.credit.cheque

import com.google.gson.annotations.SerializedName as b_2

/**
 * nationalCode and relative carry the annotation names ownerNationalCode and ownerRelative, so
 * renaming either property leaves those names unchanged.
 */
data class RequestPostChequeDetailRemote(
    @b_2("date") var date: Long? = null,
    @b_2("iban") var iban: String? = null,
    @b_2("amount") var amount: Long? = null,
    @b_2("chequeId") var chequeId: String? = null,
    @b_2("bankName") var bankName: String? = null,
    @b_2("ownerName") var ownerName: String? = null,
    @b_2("ownerNationalCode") var nationalCode: String? = null,
    @b_2("ownerRelative") var relative: Int? = null,
    @b_2("chequeVersion") var chequeVersion: Int? = null,
    @b_2("ownerCellNumber") var ownerCellNumber: String? = null,
    @b_2("ownerBirthCertificate") var ownerBirthCertificate: String? = null,
    @b_2("ownerBirthDate") var ownerBirthDate: Long? = null

)
