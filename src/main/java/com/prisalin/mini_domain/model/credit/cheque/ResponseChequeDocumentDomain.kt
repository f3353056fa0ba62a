/*
 * Describes one cheque document entry, with its option and status given as domain enums.
 */
package com.prisalin.mini_domain.model.credit.cheque

data class ResponseChequeDocumentDomain(
    val title: String,
    val tag: Int,
    val option: DocumentOptionEnumDomain,
    val imageId: String,
    val docId: String,
    val description: String,
    val status: ChequeDocumentStatusDomain
)
