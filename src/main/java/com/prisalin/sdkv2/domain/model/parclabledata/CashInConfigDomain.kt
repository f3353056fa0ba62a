/*
 * Parcelable cash-in settings: a default amount, preset amounts, minimum and maximum bounds, a
 * result and a direct-debit entry point.
 */
package com.prisalin.sdkv2.domain.model.parclabledata

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CashInConfigDomain(
    val defaultAmountValue: Long,
    val defaultAmounts: List<Long>,
    val result: ResultDomain,
    val directDebitEntrypoint: DirectDebitEntrypoint,
    val maxAmount: Long,
    val minAmount: Long,
) : Parcelable
