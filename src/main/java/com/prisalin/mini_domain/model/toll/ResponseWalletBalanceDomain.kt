/*
 * Wraps a wallet balance as a single Long amount.
 */
package com.prisalin.mini_domain.model.toll

data class ResponseWalletBalanceDomain (
        val amount: Long
)
