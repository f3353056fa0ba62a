/*
 * Holds a tracking code, a validity flag and the matching validation message text.
 */
package com.prisalin.app.android.domain.model.credit.nationalCode

data class ResponseCreditPostNationalCodeDomain(
    val trackingCode: String,
    val valid: Boolean,
    val validationMessage: String
)
