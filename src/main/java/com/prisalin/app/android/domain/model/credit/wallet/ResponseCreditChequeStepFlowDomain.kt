/*
 * Holds the step flows with optional text; equality compares references.
 */
package com.prisalin.app.android.domain.model.credit.wallet

class ResponseCreditChequeStepFlowDomain(
        val stepFlow: List<StepFlowsDomain>,
        val description: String?,
        val message: String?)
