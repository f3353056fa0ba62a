/*
 * Immutable bundle of three non-null nested domain objects: confirmation message, landing config
 * and fee info.
 */
package com.prisalin.mini_domain.model.creditScoring

data class ResponseCreditScoringConfigDomain(
    val confirmationMessage: CreditScoringConfirmationMessageDomain,
    val landingConfig: CreditScoringLandingConfigDomain,
    val feeIfo: CreditScoringFeeInfoDomain
)
