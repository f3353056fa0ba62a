/*
 * Holds a summary message text plus its text, background and border colour strings.
 */
package com.prisalin.app.android.domain.model.credit.installment.list

data class ContractSummaryMessageDomain(
    val message:String,
    val messageColor:String,
    val bgColor:String,
    val borderColor:String
)
