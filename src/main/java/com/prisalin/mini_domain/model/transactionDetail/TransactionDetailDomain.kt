/*
 * Groups a result, display fields and optional activity data; every field after message defaults
 * to null, so callers may omit them.
 */
package com.prisalin.mini_domain.model.transactionDetail

data class TransactionDetailDomain(
    val result: Result,
    val color: Int,
    val imageId: String,
    val title: String,
    val amount: Int,
    val message: String,
    val header: String? = null,
    val activityInfo: LinkedHashMap<Int, LinkedHashMap<String, String>>? = null,
    val activityInfoCopyable: LinkedHashMap<Int, LinkedHashMap<String, ResponseDraftTransActionDetailsActivityDetailDomain>>? = null,
    val status : String? = null,
    val autoDirect : Boolean? = null,
    val path : String? = null,
    val text : String? = null,
    val extraInfo : VoucherExtraInfoDomain? = null,
    val voucherStatus: Int? = null
)
