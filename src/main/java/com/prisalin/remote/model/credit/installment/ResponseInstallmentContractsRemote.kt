/*
 * Gson-mapped contract entry holding a tracking code, its installment groups, total and remaining
 * debt, a numeric status and a hint message.
 */
package com.prisalin.remote.model.credit.installment

import com.google.gson.annotations.SerializedName

data class ResponseInstallmentContractsRemote(
    @SerializedName("contractTrackingCode") var contractTrackingCode: String? = null,
    @SerializedName("installmentGroups") var installmentGroups: ArrayList<ResponseInstallmentInstallmentGroupsRemote>? = null,
    @SerializedName("debtAmount") var debtAmount: Long? = null,
    @SerializedName("remainingDebtAmount") var remainingDebtAmount: Long? = null,
    @SerializedName("status") var status: Int? = null,
    @SerializedName("hintMessage") var hintMessage: String? = null
)
