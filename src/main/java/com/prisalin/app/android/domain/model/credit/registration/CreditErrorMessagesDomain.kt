/*
 * Ties an error text and an integer colorRange list to one CreditRegistrationFormEnum field.
 */
package com.prisalin.app.android.domain.model.credit.registration

data class CreditErrorMessagesDomain(
        val fieldName: CreditRegistrationFormEnum,
        val text: String,
        val colorRange: List<Int>
)
