/*
 * Builds a paged transaction query as an immutable value. Each filter method returns a copy with
 * one more filter map appended and leaves the original untouched, so calls can be chained. Orders
 * default to creationDate descending.
 */
package com.prisalin.app.android.domain.model.transaction

import ig.DateRange

data class RequestBodyTransactionDomain(
    val filters: List<Map<String, Any>> = emptyList(),
    val orders: List<Map<String, Any>> = listOf(
        mapOf(
            "field" to "creationDate",
            "order" to "desc"
        )
    ),
    val page: Int = 0,
    val size: Int = 0,
    val clearList: Boolean = false,
    val range: DateRange,
    val filter: Int = 0
) {

    /**
     * Appends an equality filter on fieldName.userId; for example, fieldName "source" with value v
     * matches source.userId equal to v.
     */
    private fun addFilter(
        value: String,
        fieldName: String
    ): RequestBodyTransactionDomain {
        return copy(
            filters = filters.toMutableList().apply {
                add(
                    mapOf(
                        "type" to "simple",
                        "field" to "$fieldName.userId",
                        "value" to value,
                        "operation" to "eq"
                    )
                )
            }
        )
    }

    fun addFilterDateRange(
        range: DateRange
    ): RequestBodyTransactionDomain {

        // An empty range adds no filter and returns this same instance.
        if (range == DateRange.empty()) {
            return this
        }

        return copy(
            filters = filters.toMutableList().apply {
                add(
                    mapOf(
                        "type" to "range",
                        "field" to "creationDate",
                        "minValue" to range.min,
                        "maxValue" to range.max
                    )
                )
            }
        )
    }

    /**
     * Deposits match the phone against the destination userId; withdrawals match it against the
     * source userId.
     */
    fun addFilterDeposit(userPhone: String): RequestBodyTransactionDomain = addFilter(
        value = userPhone, fieldName = "destination"
    )

    fun addFilterWithdrawal(userPhone: String) = addFilter(
        value = userPhone,
        fieldName = "source"
    )
}
