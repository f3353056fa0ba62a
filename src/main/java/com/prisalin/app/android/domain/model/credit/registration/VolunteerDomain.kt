/*
 * Optional volunteer contact and organization details.
 */
package com.prisalin.app.android.domain.model.credit.registration

/**
 * Every field is nullable and defaults to null, so callers can pass any subset by name.
 */
data class VolunteerDomain(
    val initiative: Int? = null,
    val bankCodes: List<String>? = null,
    val organization: String? = null,
    val fullName: String? = null,
    val email: String? = null,
    val cellNumber: String? = null
)
