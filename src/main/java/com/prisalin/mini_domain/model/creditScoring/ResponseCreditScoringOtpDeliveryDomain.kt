/*
 * Mutable holder combining a nested delivery result, a status value and a retryable flag.
 */
package com.prisalin.mini_domain.model.creditScoring

data class ResponseCreditScoringOtpDeliveryDomain(
    var result: ResponseCreditScoringOtpDeliveryResultDomain,
    var status: ResponseCreditScoringStatus,
    var retryable: Boolean
)
