/*
 * Holds a cheque guide made of a required title and a pages list that may be null, so callers must
 * check the list before using it.
 */
package com.prisalin.mini_domain.model.credit.cheque

data class ResponseChequeGuideDomain(
        val title: String,
        val pages: List<ChequeGuidePageDomain>?)
