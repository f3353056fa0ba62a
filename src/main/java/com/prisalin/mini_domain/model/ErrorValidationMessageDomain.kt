/*
 * Carries one optional message per form field for a failed validation, and any field may be null.
 */
package com.prisalin.mini_domain.model

data class ErrorValidationMessageDomain(
    val nationalCode: String?,
    val phoneNumber: String?,
    val name: String?,
    val surName: String?,
    val address: String?,
    val postalCode: String?,
    val ssno: String?,
    val email: String?
)
