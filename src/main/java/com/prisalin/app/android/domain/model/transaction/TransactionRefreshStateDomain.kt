/*
 * Enumerates two states for transactions, NOTHING or REFRESH.
 */
package com.prisalin.app.android.domain.model.transaction

enum class TransactionRefreshStateDomain {
    NOTHING,
    REFRESH;
}
