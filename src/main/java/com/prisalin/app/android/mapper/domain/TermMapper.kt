/*
 * Converts a server bill term into its domain form, filling a few missing values with defaults and
 * attaching the caller's phone number.
 */
package com.prisalin.app.android.mapper.domain

import com.prisalin.app.android.datanetwork.model.bill.mobile.Term
import com.prisalin.app.android.domain.model.bill.mobile.BillAlarmBoxDomain
import com.prisalin.app.android.domain.model.bill.mobile.BillWarningDomain
import com.prisalin.app.android.domain.model.bill.mobile.TermDomain
import com.prisalin.app.android.domain.model.bill.mobile.TermType

/** A bill term from the server as the domain's, its icon under [imageUrl], for the given phone number. */
object TermMapper {
    /**
     * imageUrl "img/" and imageId "7" give "img/7", plain concatenation with no separator added; a
     * null imageId stays null. A null termType goes through -1, a null payId becomes "" and a null
     * type becomes 0; hint and remark become warning and alarm objects only when present.
     */
    fun mapTerm(term: Term, imageUrl: String, phoneNumber: String): TermDomain = TermDomain(
        amount = term.amount,
        imageId = term.imageId?.let { imageUrl + it },
        colorRange = term.colorRange,
        feeCharge = term.feeCharge,
        billId = term.billId,
        name = term.name,
        termType = TermType.termTypeOf(term.termType ?: -1),
        trackingCode = term.trackingCode,
        payId = term.payId ?: "",
        type = term.type ?: 0,
        creationDate = term.creationDate,
        expirationDate = term.expirationDate,
        phoneNumber = phoneNumber,
        billType = term.billType,
        billWarningDomain = term.hintDtoRemote?.let { BillWarningDomain(it.title, it.description) },
        billAlarmBoxDomain = term.remarkDtoRemote?.let { BillAlarmBoxDomain(it.imageId, it.backgroundColor, it.borderColor, it.text) }
    )
}
