/*
 * Carries one telecabin line's title, person limits, prices, display colors, optional terms link
 * and payment detail as a single immutable value.
 */
package com.prisalin.mini_domain.model.namakAbroud

data class ResponseNamakAbroudTelecabinLineDomain(
    val imageId:String?,
    val personCount: Int,
    val amount: Int,
    val payablePrice: Int,
    val title:String,
    val maxPerson:Int,
    val uid:String,
    val colors:List<Int>,
    val tacUrl:String?,
    val tacTitle:String,
    val payDetail: ResponseFetchVoucherPayDetailDomain
)
