/*
 * Holds the cheque details returned for a credit, including its document entries and upload size
 * limit.
 */
package com.prisalin.mini_domain.model.credit.cheque

data class ResponseChequeDetailDomain(
    val date: Long,
    val iban: String,
    val amount: Long,
    val ownerName: String,
    val bankName: String,
    val bankCode: String,
    val guideUrl: String,
    val type: ChequeTypeEnumDomain,
    val documents: List<ResponseChequeDocumentDomain?>,
    val chequeId: String,
    val maxUploadSize: Int,
    val nationalCode: String,
    val relative: Map<String, String>,
    val ownerRelative: Int,
    val ownerBirthCertificate: String,
    val ownerBirthDate: Long,
    val ownerCellNumber: String
)
