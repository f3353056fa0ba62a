/*
 * Carries a tab index, an optional date range and three error message texts.
 */
package com.prisalin.mini_domain.model.transactions

data class ApplyFilterModel(
    val currentTab: Int?,
    val dateFrom: Long?,
    val dateFromErrorMsg: String,
    val dateTo: Long?,
    val dateToErrorMsg: String,
    val bothErrorMsg: String,
)
