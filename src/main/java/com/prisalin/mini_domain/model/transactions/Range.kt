package com.prisalin.mini_domain.model.transactions

/** A date range of the transactions filter: from and to, in epoch milliseconds. */
data class Range(val from: Long, val to: Long)
