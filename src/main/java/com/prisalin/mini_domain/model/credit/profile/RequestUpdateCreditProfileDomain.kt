/*
 * Bundles the profile fields a caller may send in one update request for a credit profile.
 */
package com.prisalin.mini_domain.model.credit.profile

import com.prisalin.mini_domain.model.credit.GenderCreditDomain

/**
 * Only fundProviderCodeDomain and creditId have no default, so every caller must pass them; every
 * other field defaults to null when left out.
 */
data class RequestUpdateCreditProfileDomain(
    val name: String? = null,
    val surname: String? = null,
    val gender: GenderCreditDomain? = null,
    val birthCertificate: String? = null,
    val postalCode: String? = null,
    val address: String? = null,
    val birthDate: Long? = null,
    val fundProviderCodeDomain: Int,
    val nationalCode: String? = null,
    val iban: String? = null,
    val cityUid: String? = null,
    val provinceUid: String? = null,
    val creditId: String,
    val cellNumber: String? = null,
    val phoneNumber: String? = null,
    val plaque: String? = null,
    val unit: String? = null
)
