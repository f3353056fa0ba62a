/*
 * Immutable record of a credit applicant's profile: personal, address, location and bank text
 * fields, plus numeric balance, score, birth date and expiration values, and a list of field
 * descriptors.
 */
package com.prisalin.mini_domain.model.credit

data class ResponseCreditProfileDomain(
    val fields: List<CreditVolunteersDetailFieldsDomain>,
    val name: String,
    val surname: String,
    val cellNumber: String,
    val nationalCode: String,
    val gender: GenderCreditDomain,
    val birthCertificate: String,
    val postalCode: String,
    val address: String,
    val balance: Long,
    val fundProviderId: String,
    val expirationTime: Long,
    val residenceAddress: String,
    val score: Int,
    val birthDate: Long,
    val cityName: String,
    val cityUid: String,
    val provinceName: String,
    val provinceUid: String,
    val iban: String,
    val plaque: String,
    val unit: String
)
