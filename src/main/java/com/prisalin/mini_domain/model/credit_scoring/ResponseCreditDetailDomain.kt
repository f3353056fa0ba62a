/*
 * Gathers a full credit report under one tracking code: cheque status, contracts, personal detail,
 * summary, notes and a list of detail strings.
 */
package com.prisalin.mini_domain.model.credit_scoring

data class ResponseCreditDetailDomain(
    val chequeStatus: ChequeStatusDomain,
    val contracts: List<ContractDomain>,
    val notes: String,
    val personalDetail: PersonalDetailDomain,
    val summary: SummaryDomain,
    val trackingCode: String,
    val details: List<String>
) {
    /**
     * Nested objects and lists are printed through their own toString.
     */
    override fun toString(): String {
        return "ResponseCreditDetailDomain(chequeStatus=$chequeStatus, contracts=$contracts, notes='$notes', " +
            "personalDetail=$personalDetail, summary=$summary, trackingCode='$trackingCode', details=$details)"
    }
}
