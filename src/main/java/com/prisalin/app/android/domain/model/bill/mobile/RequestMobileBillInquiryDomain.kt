/*
 * Inquiry request keyed by a required phone number; type defaults to null.
 */
package com.prisalin.app.android.domain.model.bill.mobile

data class RequestMobileBillInquiryDomain(
    val phoneNumber: String,
    val type: Int? = null,
)
