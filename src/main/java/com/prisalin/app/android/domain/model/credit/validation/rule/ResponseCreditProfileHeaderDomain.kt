/*
 * Holds header text with its text, background and stroke colors as strings.
 */
package com.prisalin.app.android.domain.model.credit.validation.rule

data class ResponseCreditProfileHeaderDomain(
    val content: String,
    val color: String,
    val bgColor: String,
    val strokeColor: String
)
