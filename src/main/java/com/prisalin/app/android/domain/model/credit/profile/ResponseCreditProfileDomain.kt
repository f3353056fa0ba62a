/*
 * Holds a credit profile as one value: plain profile values, a nullable result, a nullable
 * birthday, and for many of those values a matching CreditFieldDomain. Only the city and province
 * names, their uids and their four field objects are var, so they can be reassigned after
 * construction while every other property stays fixed.
 */
package com.prisalin.app.android.domain.model.credit.profile

import com.prisalin.app.android.domain.model.ResultDomain
import com.prisalin.app.android.domain.model.credit.wallet.CreditFieldDomain

/**
 * As a data class, equality, hashCode and copy cover every constructor parameter, including the
 * var ones. So reassigning a city or province value on an instance already used as a hash key
 * changes its hash.
 */
data class ResponseCreditProfileDomain(
    val result: ResultDomain?,
    val name: String,
    val surname: String,
    val cellNumber: String,
    val nationalCode: String,
    val gender: GenderCreditDomain,
    val birthCertificate: String,
    val postalCode: String,
    val city: String,
    val address: String,
    val balance: Long,
    val fundProviderId: String,
    val iban: String,
    val expirationTime: Long,
    val residenceAddress: String,
    val score: Int,
    val birthday: Long?,
    var cityName: String,
    var cityUid: String,
    var provinceName: String,
    var provinceUid: String,

    val nameField: CreditFieldDomain,
    val surnameField: CreditFieldDomain,
    val nationalCodeField: CreditFieldDomain,
    val birthCertificateField: CreditFieldDomain,
    val genderField: CreditFieldDomain,
    val postalCodeField: CreditFieldDomain,
    val addressField: CreditFieldDomain,
    val ibanField: CreditFieldDomain,
    val birthDateField: CreditFieldDomain,

    var cityField: CreditFieldDomain,
    var cityUidField: CreditFieldDomain,
    var provinceField: CreditFieldDomain,
    var provinceUidField: CreditFieldDomain

)
