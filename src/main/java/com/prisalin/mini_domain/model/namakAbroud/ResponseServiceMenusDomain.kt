/*
 * Describes one service menu entry with price, optional payable price and a person limit;
 * personCount is mutable and starts at zero.
 */
package com.prisalin.mini_domain.model.namakAbroud

data class ResponseServiceMenusDomain (
    val uid: String?,
    val title: String,
    val imageUrl: String?,
    val descp: String? = null,
    val price: Int,
    val payablePrice: Int?,
    val maxPerson: Int,
    var personCount: Int = 0
)
