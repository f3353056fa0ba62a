/*
 * Holds voucher detail where only plateNo can be reassigned after construction.
 */
package com.prisalin.mini_domain.model.namakAbroud

data class ResponseVoucherDetailDomain (
    var plateNo: String?,
    val imageId: String?,
    val text: String?
)
