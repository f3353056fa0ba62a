/*
 * Immutable request holding one cheque's details, with date and amount as Long, plus its credit
 * ID, fund provider code and cheque version.
 */
package com.prisalin.app.android.domain.model.credit.cheque.detail.save

data class RequestSaveChequeDetailDomain(
    val date: Long,
    val iban: String,
    val amount: Long,
    val bankName: String,
    val chequeId: String,
    val ownerName: String,
    val nationalCode: String,
    val relative: Int,
    val fundProviderCodeDomain: Int,
    val creditId:String,
    val chequeVersion: Int
)
