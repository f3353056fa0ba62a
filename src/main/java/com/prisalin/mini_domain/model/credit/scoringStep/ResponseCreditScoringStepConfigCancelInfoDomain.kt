/*
 * Immutable holder of cancel-prompt texts, two button labels and an Int description color.
 */
package com.prisalin.mini_domain.model.credit.scoringStep

data class ResponseCreditScoringStepConfigCancelInfoDomain(
    val title: String,
    val header: String,
    val description: String,
    val descriptionColor: Int,
    val buttonText: String,
    val rejectButtonText: String
)
