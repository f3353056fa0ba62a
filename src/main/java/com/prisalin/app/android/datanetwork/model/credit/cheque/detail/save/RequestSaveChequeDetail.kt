/*
 * Carries the cheque details sent when saving a cheque, with Gson mapping each property to the
 * JSON key named in its annotation.
 */
package com.prisalin.app.android.datanetwork.model.credit.cheque.detail.save

import com.google.gson.annotations.SerializedName

/**
 * All nine properties are nullable and default to null, and nationalCode and relative are
 * serialized under the keys ownerNationalCode and ownerRelative.
 */
data class RequestSaveChequeDetail(
        @SerializedName(value = "date") var date: Long? = null,
        @SerializedName(value = "iban") var iban: String? = null,
        @SerializedName(value = "amount") var amount: Long? = null,
        @SerializedName(value = "chequeId") var chequeId: String? = null,
        @SerializedName(value = "bankName") var bankName: String? = null,
        @SerializedName(value = "ownerName") var ownerName: String? = null,
        @SerializedName(value = "ownerNationalCode") var nationalCode: String? = null,
        @SerializedName(value = "ownerRelative") var relative: Int? = null,
        @SerializedName(value = "chequeVersion") var chequeVersion: Int? = null
)
