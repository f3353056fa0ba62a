/*
 * Domain-layer request for a profile update; every field is nullable, so a caller may leave any
 * value out.
 */
package com.prisalin.app.android.domain.model.setting

data class RequestUserProfileUpdateDomain(
    val name: String?,
    val surname: String?,
    val email:String?,
    val nationalCode: String?,
    val birthDate:Long?,
    val phoneNumber: String?,
    val gender: Int?,
    val address: String?,
    val birthCertificate:String?,
    val postalCode:String?
)
