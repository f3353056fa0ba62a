/*
 * Carries one cheque's details and its owner's identity fields as a Gson-mapped request body.
 * Every property is a nullable var defaulting to null, so an instance can be created empty and
 * filled field by field.
 */
package com.prisalin.remote.model.credit.cheque

import com.google.gson.annotations.SerializedName

/**
 * The properties nationalCode and relative are serialized under ownerNationalCode and
 * ownerRelative. Renaming those Kotlin properties leaves the JSON unchanged, but editing a
 * SerializedName value changes the wire format.
 */
data class RequestPostChequeDetailRemote(
    @SerializedName("date") var date: Long? = null,
    @SerializedName("iban") var iban: String? = null,
    @SerializedName("amount") var amount: Long? = null,
    @SerializedName("chequeId") var chequeId: String? = null,
    @SerializedName("bankName") var bankName: String? = null,
    @SerializedName("ownerName") var ownerName: String? = null,
    @SerializedName("ownerNationalCode") var nationalCode: String? = null,
    @SerializedName("ownerRelative") var relative: Int? = null,
    @SerializedName("chequeVersion") var chequeVersion: Int? = null,
    @SerializedName("ownerCellNumber") var ownerCellNumber: String? = null,
    @SerializedName("ownerBirthCertificate") var ownerBirthCertificate: String? = null,
    @SerializedName("ownerBirthDate") var ownerBirthDate: Long? = null

)
