/*
 * Holds just the national code, as a plain string, for a credit request.
 */
package com.prisalin.app.android.domain.model.credit.nationalCode

data class RequestCreditPostNationalCode(
    val nationalCode: String
)
