/*
 * Describes one contract in the report; the instalment and outstanding-debt texts may be null,
 * while installment counts and total debt are numeric.
 */
package com.prisalin.mini_domain.model.credit.scoringStep

data class StepScoringReportContractDomain(
    val creditorImage: String,
    val creditorName: String,
    val end: String,
    val instalments: String?,
    val outstandingDebt: String?,
    val outstandingNumOfInstallments: Int,
    val start: String,
    val totalDebt: Long,
    val totalNumOfInstallments: Int,
)
