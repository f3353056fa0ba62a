/*
 * Badge text with its text and background colors, all held as strings.
 */
package com.prisalin.mini_domain.model.credit.installment

data class ResponseInstallmentBadgeDomain(
        val text: String,
        val textColor: String,
        val backgroundColor: String
)
