/*
 * Holds one credit scoring report as an immutable value that groups the nested cheque, contract,
 * personal-detail and summary models with plain text fields.
 */
package com.prisalin.mini_domain.model.credit.scoringStep

data class ResponseCreditStepScoringReportDomain(
    val chequeStatus: StepScoringReportChequeStatusDomain,
    val contracts: List<StepScoringReportContractDomain>,
    val notes: String,
    val personalDetail: StepScoringReportPersonalDetailDomain,
    val summary: StepScoringReportSummaryDomain,
    val trackingCode: String,
    val details: List<String>,
)
