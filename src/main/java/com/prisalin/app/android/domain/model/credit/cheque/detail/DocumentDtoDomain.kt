/*
 * Holds one required or optional document for a cheque: display text, tag, image and document ids,
 * plus its upload option and review status as enums rather than raw codes.
 */
package com.prisalin.app.android.domain.model.credit.cheque.detail

data class DocumentDtoDomain(val title: String,
                                       val tag: Int,
                                       val option: DocumentOptionEnumDomain,
                                       val imageId: String,
                                       val docId: String,
                                       val description: String,
                                       val status: ChequeDocumentStatusDomain)
