/*
 * Bundles a cash-in voucher's amount, color, image id, texts and grouped activity details.
 */
package com.prisalin.mini_domain.model.cashIn

import com.prisalin.mini_domain.model.transactionDetail.ResponseDraftTransActionDetailsActivityDetailDomain

import java.util.LinkedHashMap

/**
 * Both map levels in activityInfo are LinkedHashMaps, so iteration keeps insertion order.
 */
data class ResponseCashInVoucherDomain(
    val amount: Int,
    val color: Int,
    val imageId: String,
    val title: String,
    val message: String,
    val header: String,
    val activityInfo: LinkedHashMap<Int, LinkedHashMap<String, ResponseDraftTransActionDetailsActivityDetailDomain>>
)
