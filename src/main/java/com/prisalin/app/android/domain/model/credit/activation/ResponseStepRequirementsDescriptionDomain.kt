/*
 * Holds a requirement's text split around a link label: prefix, label, postfix.
 */
package com.prisalin.app.android.domain.model.credit.activation

data class ResponseStepRequirementsDescriptionDomain(
    val prefix: String,
    val linkLabel: String,
    val postfix: String
)
