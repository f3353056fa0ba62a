/*
 * Inquiry response carrying a result plus two optional terms: term and finalTerm.
 */
package com.prisalin.app.android.domain.model.bill.mobile

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseMobileBillInquiryDomain(
    val result: ResultDomain?,
    val term: TermDomain?,
    val finalTerm: TermDomain?
)
