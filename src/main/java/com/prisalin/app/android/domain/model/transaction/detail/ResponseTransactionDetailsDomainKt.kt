/*
 * Converts raw nested string maps into domain detail maps, keeping the iteration order at both
 * levels.
 */
@file:JvmName("ResponseTransactionDetailsDomainKt")

package com.prisalin.app.android.domain.model.transaction.detail

/**
 * Builds new maps and only reads the receiver, so an empty input gives an empty result.
 */
fun LinkedHashMap<Int, LinkedHashMap<String, String>>.toDomain(): LinkedHashMap<Int, LinkedHashMap<String, TransactionDetailsAcitivtyDetailDomain>> {
    return LinkedHashMap<Int, LinkedHashMap<String, TransactionDetailsAcitivtyDetailDomain>>().apply {
        this@toDomain.forEach {
            val row = it.key
            val detailRaw = it.value
            val rowDomain = LinkedHashMap<String, TransactionDetailsAcitivtyDetailDomain>().apply {
                detailRaw.forEach {
                    val key = it.key
                    val valueRaw = it.value
                    // Every value is marked not copyable, whatever its key.
                    put(key, TransactionDetailsAcitivtyDetailDomain(value = valueRaw, copyable = false))
                }
            }
            put(row, rowDomain)
        }
    }
}
