/*
 * Pairs a result with a badge list; both default to null.
 */
package com.prisalin.app.android.domain.model.badge

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseBadgeListDomain(
    val result: ResultDomain? = null,
    val badges: List<BadgeItemsDomain>? = null
)
