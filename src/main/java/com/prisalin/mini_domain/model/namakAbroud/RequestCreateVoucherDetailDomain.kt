/*
 * Pairs one uid with its quanitity, as a single voucher detail line.
 */
package com.prisalin.mini_domain.model.namakAbroud

data class RequestCreateVoucherDetailDomain (
    var quanitity: Int,
    var uid: String
)
