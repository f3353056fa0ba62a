/*
 * Pairs a ResultDomain with plans keyed by fund provider, each holding a set of string-keyed plan
 * lists.
 */
package com.prisalin.app.android.domain.model.credit.plan

import com.prisalin.app.android.domain.model.ResultDomain

/**
 * FundProviderDomain keys compare on code, title and rate together, so one code with another rate
 * forms a separate entry.
 */
data class ResponseCreditPlanDomain(
    val result: ResultDomain,
    val plans: Map<FundProviderDomain, Set<Map<String, List<FundProviderPlanDomain>>>>


)
