/*
 * Carries one page of activities with an optional result and paging totals; activities default to
 * an empty list.
 */
package com.prisalin.app.android.domain.model.transaction

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseTransactionsDomain(
    val result: ResultDomain? = null,
    val activities: List<ActivitiesItemDomain> = emptyList(),
    val totalPages: Int? = null,
    val totalElements: Int? = null
)
