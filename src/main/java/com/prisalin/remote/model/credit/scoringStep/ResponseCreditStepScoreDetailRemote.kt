package com.prisalin.remote.model.credit.scoringStep

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every property has a default, so a no-argument constructor exists. contracts starts as an empty
 * list, while details starts as null and needs a null check.
 */
data class ResponseCreditStepScoreDetailRemote(
    @b_2(value = "chequeStatus")
    var chequeStatus: CreditStepScoreChequeStatus? = null,
    @b_2(value = "contracts")
    var contracts: List<CreditStepScoreContract> = emptyList(),
    @b_2(value = "notes")
    var notes: String? = null,
    @b_2(value = "personalDetail")
    var personalDetail: CreditStepScorePersonalDetail? = null,
    @b_2(value = "summary")
    var summary: CreditStepScoreSummary? = null,
    @b_2(value = "trackingCode")
    var trackingCode: String? = null,
    @b_2(value = "details")
    var details: List<String>? = null,
)
