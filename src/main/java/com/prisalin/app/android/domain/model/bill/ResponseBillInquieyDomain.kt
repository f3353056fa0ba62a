/*
 * Wraps an inquiry response as a list of TermDomain entries.
 */
package com.prisalin.app.android.domain.model.bill

import com.prisalin.app.android.domain.model.bill.mobile.TermDomain

data class ResponseBillInquieyDomain(
    val infos: List<TermDomain>
)
