/*
 * Pairs a QR code string with an integer type code.
 */
package com.prisalin.mini_domain.model.transactionDetail

data class VoucherExtraInfoDomain (
    val qrCode : String,
    val type : Int
)
