/*
 * Immutable holder of support-prompt texts, one button label and a pictorial flag.
 */
package com.prisalin.mini_domain.model.credit.scoringStep

data class ResponseCreditScoringStepConfigSupportInfoDomain(
    val title: String,
    val firstDescription: String,
    val secondDescription: String,
    val buttonText: String,
    val pictorial: Boolean
)
