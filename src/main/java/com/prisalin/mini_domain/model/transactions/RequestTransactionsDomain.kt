/*
 * Builds a paged transaction query that by default sorts by creationDate descending, returning 15
 * items per page starting from page 0. Each add method appends one filter map to a copy of filters
 * and returns a new instance, leaving the receiver unchanged so calls can be chained.
 */
package com.prisalin.mini_domain.model.transactions

data class RequestTransactionsDomain(
    val filters: List<Map<String, Any>> = listOf(),
    val orders: List<Map<String, Any>> = listOf(mapOf("field" to "creationDate", "order" to "desc")),
    val page: Int = 0,
    val size: Int = 15
) {
    /**
     * Adds an eq match on field plus ".userId"; for example, field "source" gives "source.userId"
     * equal to userId.
     */
    private fun addFilter(userId: String, field: String): RequestTransactionsDomain {
        val params: MutableList<Map<String, Any>> = filters.toMutableList()
        params.add(
            mapOf(
                Pair("type", "simple"),
                Pair("field", "$field.userId"),
                Pair("value", userId),
                Pair("operation", "eq")
            )
        )
        return copy(filters = params)
    }

    /**
     * Adds an inclusive-style range filter on creationDate using range.from and range.to.
     */
    fun addFilterDateRange(range: Range): RequestTransactionsDomain {
        val params: MutableList<Map<String, Any>> = filters.toMutableList()
        params.add(
            mapOf(
                Pair("type", "range"),
                Pair("field", "creationDate"),
                Pair("minValue", range.from),
                Pair("maxValue", range.to)
            )
        )
        return copy(filters = params)
    }

    fun addFilterDeposit(userId: String) = addFilter(userId, "destination")
    fun addFilterWithdrawal(userId: String) = addFilter(userId, "source")
}
