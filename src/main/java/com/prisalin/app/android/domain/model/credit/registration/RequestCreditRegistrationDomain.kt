/*
 * Wraps an optional VolunteerDomain, which is null by default, as a credit registration request.
 */
package com.prisalin.app.android.domain.model.credit.registration

data class RequestCreditRegistrationDomain(val volunteerDomain: VolunteerDomain? = null)
