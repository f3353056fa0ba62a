/*
 * Wraps the list of CancelReasonsDomain entries offered as cancel options.
 */
package com.prisalin.mini_domain.model.credit

data class ResponseCreditCancelReasonsDomain(
    val cancelReasons: List<CancelReasonsDomain>
)
