/*
 * Holds pre-registration info as a national code and a birth date stored as a Long.
 */
package com.prisalin.mini_domain.model.credit.profile

data class ResponsePreRegisterLightInfoDomain(
    val nationalCode: String,
    val birthDate: Long
)
