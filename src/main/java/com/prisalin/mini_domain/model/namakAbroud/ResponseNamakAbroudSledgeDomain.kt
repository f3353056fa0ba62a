/*
 * Immutable record of colors, service menus and pay detail; only tacUrl and messageBox may be
 * null.
 */
package com.prisalin.mini_domain.model.namakAbroud

data class ResponseNamakAbroudSledgeDomain(
    val colors: List<Int>,
    val tacUrl: String?,
    val tacTitle: String,
    val messageBox: String?,
    val services: List<ResponseServiceMenusDomain>,
    val payDetail: ResponseFetchVoucherPayDetailDomain
)
