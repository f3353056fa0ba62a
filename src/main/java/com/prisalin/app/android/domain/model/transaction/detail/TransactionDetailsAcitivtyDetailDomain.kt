/*
 * Pairs a detail value with a flag telling whether it may be copied.
 */
package com.prisalin.app.android.domain.model.transaction.detail

data class TransactionDetailsAcitivtyDetailDomain(val copyable: Boolean, val value: String) {
    override fun toString(): String {
        return "TransactionDetailsAcitivtyDetailDomain(copyable=$copyable, value='$value')"
    }
}
