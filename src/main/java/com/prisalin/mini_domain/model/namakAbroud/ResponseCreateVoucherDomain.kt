/*
 * Returns three strings from voucher creation: fallbackUrl, payUrl and ticket.
 */
package com.prisalin.mini_domain.model.namakAbroud

data class ResponseCreateVoucherDomain (
    val fallbackUrl: String,
    val payUrl: String,
    val ticket: String
)
