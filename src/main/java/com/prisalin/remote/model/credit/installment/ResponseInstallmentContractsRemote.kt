package com.prisalin.remote.model.credit.installment

import com.google.gson.annotations.SerializedName as b_2

/**
 * Amounts and status default to null, so a missing debtAmount is not the same as zero.
 */
data class ResponseInstallmentContractsRemote(
    @b_2("contractTrackingCode") var contractTrackingCode: String? = null,
    @b_2("installmentGroups") var installmentGroups: ArrayList<ResponseInstallmentInstallmentGroupsRemote>? = null,
    @b_2("debtAmount") var debtAmount: Long? = null,
    @b_2("remainingDebtAmount") var remainingDebtAmount: Long? = null,
    @b_2("status") var status: Int? = null,
    @b_2("hintMessage") var hintMessage: String? = null
)
