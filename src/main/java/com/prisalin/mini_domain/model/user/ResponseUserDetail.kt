/*
 * Carries a user's detail record as a SettingsItem, nesting phone and email as their own domain
 * objects.
 */
package com.prisalin.mini_domain.model.user

import com.prisalin.mini_domain.model.settings.SettingsItem

/**
 * fullname defaults to makeFullName(name, surname) at construction; since providedUserName is a
 * var, changing it later also changes equals and hashCode results.
 */
data class ResponseUserDetail(
    val userId: String,
    val cellNumber: String,
    val name: String?,
    val surname: String?,
    val nationalCode: String?,
    val imageId: String?,
    val requireAdditionalInfo: Boolean?,
    val phone: ResponseUserProfilePhoneDomain?,
    val level: Int?,
    val active: Boolean,
    val email: ResponseUserProfileEmailDomain?,
    val birthdate: Long?,
    val gender: Int?,
    val postalCode: String?,
    val address: String?,
    val birthCertificate: String?,
    var providedUserName: String,
    val fullname: String? = makeFullName(name, surname)

) : SettingsItem
