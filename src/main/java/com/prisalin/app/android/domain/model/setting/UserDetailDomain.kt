/*
 * Describes a user's profile: identity, contact, personal and address details, with a nested phone
 * record.
 */
package com.prisalin.app.android.domain.model.setting

/**
 * Only userId and cellNumber are non-null; the last four nullable fields have no default, so
 * callers must still pass them, even as null.
 */
data class UserDetailDomain(
    val nationalCode: String? = null,
    val imageId: String? = null,
    val requireAdditionalInfo: Boolean? = null,
    val phone: PhoneDomain? = null,
    val level: Int? = null,
    val surname: String? = null,
    val name: String? = null,
    val active: Boolean? = null,
    val userId: String,
    val email: String? = null,
    val cellNumber: String,
    val birthdate: Long? = null,
    val gender: Int? = null,
    val providedUserName: String?,
    val address: String?,
    val birthCertificate: String?,
    val postalCode: String?
)
