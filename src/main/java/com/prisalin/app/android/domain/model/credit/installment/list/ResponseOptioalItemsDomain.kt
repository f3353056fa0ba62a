/*
 * Optional item pairing an action type string with its payload and a title.
 */
package com.prisalin.app.android.domain.model.credit.installment.list

data class ResponseOptioalItemsDomain(
    val actionType:String,
    val payload:String,
    val title:String
)
