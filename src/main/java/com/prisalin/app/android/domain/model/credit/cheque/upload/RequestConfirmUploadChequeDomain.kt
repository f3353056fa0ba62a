/*
 * Request carrying the cheque type, fund provider code and credit ID for confirming an upload.
 */
package com.prisalin.app.android.domain.model.credit.cheque.upload

import com.prisalin.app.android.domain.model.credit.cheque.ChequeTypeEnumDomain

data class RequestConfirmUploadChequeDomain(
    val type: ChequeTypeEnumDomain,
    val fundProviderCodeDomain: Int,
    val creditId: String
)
