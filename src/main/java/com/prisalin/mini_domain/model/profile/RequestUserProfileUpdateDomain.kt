/*
 * Profile update fields, all nullable except cellNumber, which every instance must supply;
 * birthDate is a Long and gender an Int.
 */
package com.prisalin.mini_domain.model.profile

data class RequestUserProfileUpdateDomain(
    val name: String?,
    val surname: String?,
    val email: String?,
    val nationalCode: String?,
    val birthDate: Long?,
    val phoneNumber: String?,
    val gender: Int?,
    val cellNumber: String,
    val postalCode: String?,
    val birthCertificate: String?,
    val address: String?,
    val userId: String?,
)
