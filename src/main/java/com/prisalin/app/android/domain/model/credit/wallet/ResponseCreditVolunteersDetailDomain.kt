/*
 * Carries a volunteer's cell number, plus national code and birth date as credit fields.
 */
package com.prisalin.app.android.domain.model.credit.wallet

data class ResponseCreditVolunteersDetailDomain(
    val cellNumber: String,
    val nationalCode: CreditFieldDomain,
    val birthDate: CreditFieldDomain
)
