/*
 * Carries a credit profile update request, where personal fields may be null but the fund
 * provider, national code, IBAN, city, province and credit id must be given.
 */
package com.prisalin.app.android.domain.model.credit.profile

data class RequestUpdateCreditProfileDomain(
    val name: String?,
    val surname: String?,
    val gender: GenderCreditDomain?,
    val birthCertificate: String?,
    val postalCode: String?,
    val address: String?,
    val birthDate: Long?,
    val fundProviderCodeDomain: Int,
    val nationalCode: String,
    val iban: String,
    val cityUid: String,
    val provinceUid: String,
    val creditId: String
)
