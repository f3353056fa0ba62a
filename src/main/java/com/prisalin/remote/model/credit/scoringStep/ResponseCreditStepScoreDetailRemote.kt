/*
 * Carries a credit score detail response that Gson fills from the JSON keys named in each
 * @SerializedName.
 */
package com.prisalin.remote.model.credit.scoringStep

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so absent keys leave contracts as an empty list and all other
 * fields null.
 */
data class ResponseCreditStepScoreDetailRemote(
    @SerializedName(value = "chequeStatus")
    var chequeStatus: CreditStepScoreChequeStatus? = null,
    @SerializedName(value = "contracts")
    var contracts: List<CreditStepScoreContract> = emptyList(),
    @SerializedName(value = "notes")
    var notes: String? = null,
    @SerializedName(value = "personalDetail")
    var personalDetail: CreditStepScorePersonalDetail? = null,
    @SerializedName(value = "summary")
    var summary: CreditStepScoreSummary? = null,
    @SerializedName(value = "trackingCode")
    var trackingCode: String? = null,
    @SerializedName(value = "details")
    var details: List<String>? = null,
)
