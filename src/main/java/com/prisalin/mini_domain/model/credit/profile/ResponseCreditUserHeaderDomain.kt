/*
 * Holds header text with its text, background and stroke colors, all kept as strings.
 */
package com.prisalin.mini_domain.model.credit.profile

data class ResponseCreditUserHeaderDomain(
    val content: String,
    val color: String,
    val bgColor: String,
    val strokeColor: String
)
