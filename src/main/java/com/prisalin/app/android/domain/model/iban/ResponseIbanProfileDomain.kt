/*
 * Carries an IBAN lookup: the call result, the owners list, and the bank's code, name and image
 * id.
 */
package com.prisalin.app.android.domain.model.iban

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseIbanProfileDomain(
    val result: ResultDomain,
    val ownersInfo: List<OwnersInfoItemDomain>,
    val bankCode: String,
    val bankName: String,
    val imageId: String,
)
