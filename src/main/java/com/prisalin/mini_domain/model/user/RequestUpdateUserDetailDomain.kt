/*
 * Holds one user-detail update request, in which only userId and cellNumber can never be null.
 */
package com.prisalin.mini_domain.model.user

/**
 * providedUserName, address, birthCertificate and postalCode have no defaults, so every
 * constructor call must pass them, even as null.
 */
data class RequestUpdateUserDetailDomain(
    val nationalCode: String? = null,
    val imageId: String? = null,
    val requireAdditionalInfo: Boolean? = null,
    val phone: UserPhoneDomain? = null,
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
