/*
 * Carries a cheque detail response in domain form: result, cheque and bank fields, owner details,
 * upload limit and the list of documents to supply.
 */
package com.prisalin.app.android.domain.model.credit.cheque.detail

import com.prisalin.app.android.domain.model.ResultDomain
import com.prisalin.app.android.domain.model.credit.cheque.ChequeTypeEnumDomain

/**
 * The type field and each document's option and status are already enums, while ownerRelative
 * stays a raw Int code and relative is a plain string-to-string map.
 */
data class ResponseChequeDetailDomain(
        val result: ResultDomain,
        val date: Long,
        val iban: String,
        val amount: Long,
        val ownerName: String,
        val bankName: String,
        val bankCode: String,
        val guideUrl: String,
        val type: ChequeTypeEnumDomain,
        val documents: List<DocumentDtoDomain>,
        val chequeId: String,
        val maxUploadSize: Int,
        val nationalCode: String,
        val relative: Map<String, String>,
        val ownerRelative: Int,
        val ownerBirthCertificate: String,
        val ownerBirthDate: Long,
        val ownerCellNumber: String
)
