/*
 * Describes one cancel reason by its integer type and message, with a flag for whether free-text
 * input is enabled.
 */
package com.prisalin.mini_domain.model.credit

data class CancelReasonsDomain(
    val cancelReasonType: Int,
    val inputEnabled: Boolean,
    val message: String
)
