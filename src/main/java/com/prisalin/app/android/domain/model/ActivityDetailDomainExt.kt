/*
 * Converts a two-level map of activity details, keyed by Int and then by String, into the same
 * shape holding transaction detail objects while keeping both levels in insertion order.
 */
package com.prisalin.app.android.domain.model

import com.prisalin.app.android.domain.model.transaction.detail.TransactionDetailsAcitivtyDetailDomain
import com.prisalin.navigation.model.bill.ActivityDetailDomain

fun LinkedHashMap<Int, LinkedHashMap<String, ActivityDetailDomain>>.toDomain(): LinkedHashMap<Int, LinkedHashMap<String, TransactionDetailsAcitivtyDetailDomain>> {
    var result: LinkedHashMap<Int, LinkedHashMap<String, TransactionDetailsAcitivtyDetailDomain>> =
        LinkedHashMap()
    this.entries.forEach {
        // An outer key whose inner map is null or empty gets no entry in the result, so {1: {}}
        // becomes an empty map.
        if (!it.value.isNullOrEmpty()) {
            var map: LinkedHashMap<String, TransactionDetailsAcitivtyDetailDomain> = LinkedHashMap()
            // Each detail keeps its copyable flag, and a null value becomes an empty string.
            it.value.entries.forEach { entry ->
                map[entry.key] =
                    TransactionDetailsAcitivtyDetailDomain(
                        entry.value.copyable,
                        entry.value.value ?: ""
                    )
            }
            result[it.key] = map
        }
    }
    return result
}
