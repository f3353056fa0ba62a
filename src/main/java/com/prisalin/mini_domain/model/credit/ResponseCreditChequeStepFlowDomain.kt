/*
 * Plain class, not a data class, so it has no generated equals, copy or toString; holds step flows
 * and two optional texts.
 */
package com.prisalin.mini_domain.model.credit

class ResponseCreditChequeStepFlowDomain(
    val stepFlow: List<StepFlowsDomain>,
    val description: String?,
    val message: String?
)
