/*
 * Models a user profile as a UserProfileItem, with email as a plain string and an optional
 * message.
 */
package com.prisalin.mini_domain.model.user

import profile.UserProfileItem

/**
 * userInfo defaults to "name surname" only when both are non-null, so name "A" with surname null
 * gives null rather than "A null".
 */
data class ResponseUserProfileDomain(
    val userId: String,
    val cellNumber: String,
    val name: String?,
    val surname: String?,
    val nationalCode: String?,
    val imageId: String?,
    val requireAdditionalInfo: Boolean,
    val phone: UserPhoneDomain?,
    val level: Int,
    val active: Boolean,
    val email: String?,
    val birthdate: Long?,
    val gender: Int?,
    val imageUrl: String?,
    val ssno: String?,
    val postalCode: String?,
    val address: String?,
    val userInfo: String? = if (name != null && surname != null) "$name $surname" else null,
    val message: String? = null
) : UserProfileItem
