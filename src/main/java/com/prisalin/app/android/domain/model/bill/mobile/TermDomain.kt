/*
 * Describes one bill term: payId, type, phoneNumber and termType must be given, every other field
 * may be null, and billType defaults to null when omitted.
 */
package com.prisalin.app.android.domain.model.bill.mobile

data class TermDomain(
    val amount: Int?,
    val imageId: String?,
    val colorRange: List<Int>?,
    val feeCharge: Int?,
    val billId: String?,
    val name: String?,
    val termType: TermType,
    val trackingCode: String?,
    val payId: String,
    val type: Int,
    val creationDate: Long?,
    val expirationDate: String?,
    val phoneNumber: String,
    val billType: Int?=null,
    val billWarningDomain: BillWarningDomain?,
    val billAlarmBoxDomain: BillAlarmBoxDomain?
)
