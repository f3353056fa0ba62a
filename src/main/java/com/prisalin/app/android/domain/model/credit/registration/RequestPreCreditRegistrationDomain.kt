/*
 * Carries the national code, plan id, group id and a Long birth date for a pre-registration
 * request.
 */
package com.prisalin.app.android.domain.model.credit.registration

data class RequestPreCreditRegistrationDomain (
    val nationalCode     : String,
    val planId          : String,
    val groupId         : String,
    val birthDate       : Long
)
