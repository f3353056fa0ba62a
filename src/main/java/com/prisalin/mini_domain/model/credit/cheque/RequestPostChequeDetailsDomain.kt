/*
 * Carries the cheque fields submitted for a credit, where the fund provider code is an Int rather
 * than a String.
 */
package com.prisalin.mini_domain.model.credit.cheque

data class RequestPostChequeDetailsDomain(
    val date: Long,
    val iban: String,
    val amount: Long,
    val bankName: String,
    val chequeId: String,
    val ownerName: String,
    val nationalCode: String?,
    val relative: Int,
    val fundProviderCodeDomain: Int,
    val creditId: String,
    val chequeVersion: Int,
    val ownerCellNumber: String? = null,
    val ownerBirthCertificate: String? = null,
    val ownerBirthDate: Long? = null
)
