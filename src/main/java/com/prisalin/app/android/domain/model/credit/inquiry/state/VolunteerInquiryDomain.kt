/*
 * Volunteer record whose name, placement and url can be reassigned after construction.
 */
package com.prisalin.app.android.domain.model.credit.inquiry.state

data class VolunteerInquiryDomain(var fullName: String, var placement: Int, var url: String)
