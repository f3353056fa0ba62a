/*
 * Every field is nullable and defaults to null, so an instance can be built with any subset of
 * values.
 */
package com.prisalin.mini_domain.model.user

/**
 * birthDate is held as a Long and gender as an Int rather than as text.
 */
data class RequestUpdateProfile(
    val name: String? = null,
    val surname: String? = null,
    val email: String? = null,
    val nationalCode: String? = null,
    val birthDate: Long? = null,
    val phoneNumber: String? = null,
    val gender: Int? = null,

    val cellNumber: String? = null,
    val postalCode: String? = null,
    val ssno: String? = null,
    val address: String? = null
)
