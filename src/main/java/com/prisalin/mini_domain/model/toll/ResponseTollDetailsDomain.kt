/*
 * One toll detail row; every field is var, so rows can change after creation.
 */
package com.prisalin.mini_domain.model.toll

data class ResponseTollDetailsDomain constructor(
    var amount: Long,
    var billId:String,
    var messageColor: Int,
    var messageText: String,
    var dateString: String,
    var date: Long,
    var gateway:String,
)
