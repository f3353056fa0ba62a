/*
 * Holds a page of activities, starting empty, with nullable paging totals.
 */
package com.prisalin.mini_domain.model.transactions

data class ResponseTransactionsDomain(
    var activities: ArrayList<ActivitiesItemDomain> = arrayListOf(),
    val totalPages: Int? = null,
    val totalElements: Int? = null
)
