/*
 * A single-field wrapper around a ResultDomain, with data-class equality and copy.
 */
package com.prisalin.app.android.domain.model.bill.recommendation

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseBillRecommendationUpdateDomain(val result: ResultDomain)
